/*
 * Base screen that loads a live room's products, flattens them into one row per item grouped by
 * category, and shows the rows in a sticky-header list. onCreate runs initData, which lets the
 * subclass set up its own state through initSubData and then reads the intent extras. When liveId
 * is non-empty, it shows the loading view and calls listAllProducts with a ListListCallback.
 * Results come back through responseData, which rebuilds listList and hands off to setSubData. The
 * subclass supplies the adapter, item clicks, touch handling and row filling through the abstract
 * hooks.
 */
package com.lorvelia.steward.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.lorvelia.api.LiveProductApi;
import com.lorvelia.api.entity.list.TList;
import com.lorvelia.api.entity.list.TListItem;
import com.lorvelia.api.entity.list.TListList;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseActionBarActivity;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.ui.list.callback.ListListCallback;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public abstract class ListBaseActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener {

	public ActionBarLayout customActionBar;
	public StickyListHeadersListView listView;
	/**
	 * Rows bound to the adapter; the base class only clears it, and subclasses fill it in
	 * setSubData.
	 */
	public List<TList> tListList;
	/**
	 * Flattened rows built by responseData, followed by one trailing placeholder.
	 */
	public List<TList> listList;
	/**
	 * These defaults are replaced in initData by the "master" and "from" extras, which come back
	 * null when the intent lacks them.
	 */
	public String master="1";
	public String from="dairy";
	private String liveId;
	public String liveOwerId;
	public String msgCommentId;
	public View loadMoreView;

	public String getLiveId() {
		return liveId;
	}
	
	public String getLiveOwerId() {
		return liveOwerId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_select_list);
		initData();
		initView();
	}

	@Override
	public void initData() {
		tListList = new ArrayList<TList>();
		this.listList = new ArrayList<TList>();
		// Runs before the extras are read, so a subclass cannot rely on liveId, master or from
		// inside initSubData.
		initSubData();
		liveId=getIntent().getStringExtra("liveId");
		master=getIntent().getStringExtra("master");
		from=getIntent().getStringExtra("from");
		msgCommentId=getIntent().getStringExtra("commentId");
		if(liveId!=null&&!"".equals(liveId)){
			showLoadView();
			new LiveProductApi().listAllProducts(liveId, master, new ListListCallback(ListBaseActivity.this,true));
		}
	}
	
	@Override
	public void initView() {
		
		listView=(StickyListHeadersListView) findView(R.id.listListItem);
		
		loadMoreView = LayoutInflater.from(this.context).inflate(R.layout.loading_more_view,null);
		loadMoreView.setVisibility(View.GONE);
		// The footer is added before setAdapter, which older ListView versions require for footer
		// views; it starts hidden.
		listView.addFooterView(loadMoreView);
		
		listView.setAdapter(getAdapter());
		listView.setOnItemClickListener(this);
		listView.requestFocus();
		listView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dealInput();
				return false;
			}
		});
		customActionBar = getActionBarView();
		initSubView();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ItemOnclick(parent, view, position, id);
	}
	

	public void loadingFinish(){
		actionBar.show();
		TUser user = AppServices.getInstance().getSessionStore(context).getUser();
		// The longer message, inviting the user to add an entry, appears only when the signed-in
		// user's live id equals this screen's liveId.
		if(user != null && user.getLiveId().equals(liveId)){
			this.showEmptyView(R.drawable.list_empty, "暂时还没有清单哦，快去记一笔吧");
		}else{
			this.showEmptyView(R.drawable.list_empty, "暂时还没有清单哦");
		}
		
		}
	
	/**
	 * Both lists are cleared first, so a repeated response replaces rows instead of appending to
	 * them. Each item becomes one TList: the item's product id goes into listId, and the category
	 * id and name go into productId and productName. For example, a category with three items
	 * yields three rows that share one productId.
	 */
	public void responseData(List<TListList> lists){
		tListList.clear();
		listList.clear();
		for (TListList list : lists) {
			for(TListItem listItem:list.getListItems()){
				TList tList = new TList();
				tList.setListId(listItem.getProductId());
				tList.setPrice(listItem.getProductPrice());
				tList.setSpec(listItem.getProductSpec());
				tList.setName(listItem.getProductName());
				tList.setProductId(list.getCategoryId());
				tList.setProductName(list.getCategoryName());
				tList.setBrand(listItem.getBrand());
				tList.setListNum(listItem.getNum());
				tList.setListTotalPrice(listItem.getTotalPrice());
				listList.add(tList);
			}
		}
		//在列表后面添加一个空清单
		this.addTempList();
		this.setSubData();
	}
	
	
	/**
	 * The placeholder has only productId set, to String.valueOf(Integer.MAX_VALUE-1), which is
	 * "2147483646"; no listId is set on it.
	 */
	private void addTempList() {
		TList tList = new TList();
		tList.setProductId(String.valueOf(Integer.MAX_VALUE-1));
		listList.add(tList);
	}
	
	public abstract void initSubData();
	
	public abstract void initSubView();

	public abstract void ItemOnclick(AdapterView<?> parent, View view, int position, long id);

	public abstract StickyListHeadersAdapter getAdapter();
	
	public abstract void dealInput();
	
	public abstract void setSubData();
	
}
