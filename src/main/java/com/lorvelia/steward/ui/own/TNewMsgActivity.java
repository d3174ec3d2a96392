/*
 * Shows the signed-in user's paged message list, opens the matching comment screen when a message
 * is tapped, and can clear all messages. onCreate runs initData before initView: initData builds a
 * ListPager whose page loader calls UserApi.getMessages and whose results go to LoadMsgHandler.
 * initView wires the list, then starts the first reload and a UserApi.markMessages call.
 * newMessages is the same list object the pager returns from getDataList, so both handlers change
 * what the adapter shows by editing it in place.
 */
package com.lorvelia.steward.ui.own;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TNewMessage;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.NewMessageAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.paging.ListPager;
import com.lorvelia.steward.paging.PagedListLoader;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.custom.TRefreshView;
import com.lorvelia.steward.ui.list.ListHelper;
import com.lorvelia.steward.ui.locale.TLocaleCommentActivity;
import com.lorvelia.steward.ui.locale.TLocaleDiaryCommentActivity;
import com.lorvelia.steward.util.AppUtils;

import java.util.List;

public class TNewMsgActivity extends TBaseActivity implements TRefreshView.RefreshListener{

	/**
	 * Pager that drives page loads for the list; its data list is shared with msgAdapter, and its
	 * scroll listener is attached to listMsg.
	 */
	private ListPager<TNewMessage> request;
	private ListView listMsg;
	private TRefreshView refreshView;
	private ActionBarLayout actionBarLayout;
	private NewMessageAdapter msgAdapter;
	/**
	 * Same reference as request.getDataList(), not a copy, so clearing or appending here changes
	 * the pager's list.
	 */
	private List<TNewMessage> newMessages;
	private ProgressDialog progressDialog;


	private String uid;
	private String liveId;

	public static void startActivity(Context context){
		Intent intent = new Intent(context,TNewMsgActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_msg);
		actionBar.hide();
		// initData must come first because initView hands msgAdapter to the list and reads
		// request's scroll listener.
		initData();
		initView();
	}
	
	@Override
	public void initData() {
		uid = AppServices.getInstance().getSessionStore(getApplication()).getUid();
		liveId = AppServices.getInstance().getSessionStore(getApplication()).getUser().getLiveId();
		request= new ListPager<>(new PagedListLoader.PageLoader<List<TNewMessage>>() {
			@Override
			public void loadPage(int page, boolean isReload, CallbackListener<List<TNewMessage>> responseListener) {
				netGetMsgList(page,responseListener);
			}
		},new LoadMsgHandler(this));

		// The adapter and progress dialog are created only when the pager already has a data list;
		// otherwise both stay null.
		if (request.getDataList() != null) {
			newMessages = request.getDataList();
			msgAdapter = new NewMessageAdapter(this, newMessages, imageLoader);
			request.setAdapter(msgAdapter);
			progressDialog = new ProgressDialog(this);
		}
	}



	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TNewMessage item = (TNewMessage) parent.getAdapter().getItem(position);
			// tgtType picks the screen: 1 opens the locale comment, 2 the diary comment (adding
			// diary_id), and 3 the list comment via ListHelper. Any other value opens nothing, but
			// both click events below are still recorded.
			switch (item.getTgtType()) {
			case 1:
				Intent intentLocalecomment = new Intent(TNewMsgActivity.this,TLocaleCommentActivity.class);
				intentLocalecomment.putExtra("localeid", item.getSceneId());
				intentLocalecomment.putExtra("ownerid", item.getTgtUid());
				intentLocalecomment.putExtra("commentid", item.getSrcId());
				intentLocalecomment.putExtra("frommsg", "msg");
				TNewMsgActivity.this.startActivity(intentLocalecomment);
				break;
			case 2://日志
				Intent intentLocaleDiaryComment = new Intent(TNewMsgActivity.this,TLocaleDiaryCommentActivity.class);
				intentLocaleDiaryComment.putExtra("localeid", item.getSceneId());
				intentLocaleDiaryComment.putExtra("ownerid", item.getTgtUid());
				intentLocaleDiaryComment.putExtra("commentid", item.getSrcId());
				intentLocaleDiaryComment.putExtra("frommsg", "msg");
				intentLocaleDiaryComment.putExtra("diary_id", item.getDiaryId());
				TNewMsgActivity.this.startActivity(intentLocaleDiaryComment);
				break;
			case 3://列表页
				ListHelper.openListComment(TNewMsgActivity.this,item.getTgtId(),
						item.getTgtUid(), getTargetState(item), item.getSrcId(),"msg");
				break;
			default:
				break;
			}
			onStatisticserEventValue("own_msg_item_click");
			iEvent.onEvent("3001225_7_10_1");
		}

	};

	/**
	 * Returns "1" when the message's target id equals the user's liveId and "0" otherwise; for
	 * example, liveId "42" and tgtId "42" give "1". liveId must be non-null because equals is
	 * called on it.
	 */
	private String getTargetState(TNewMessage message){
		String targetState = "0";
		if(liveId.equals(message.getTgtId())){
			targetState = "1";
		}
		return targetState;
	}
	
	
	@Override
	public void initView() {
		listMsg = findView(R.id.list_new_msg);
		refreshView = findView(R.id.refresh_new_msg);
		actionBarLayout = findView(R.id.my_action_bar);
		listMsg.setAdapter(msgAdapter);
		actionBarLayout.setTitleText(getTitle());
		actionBarLayout.setConfirmBtnText(R.string.menu_clear);
		actionBarLayout.setConfirmOnclickListener(clearMenu);
		// The clear button starts hidden; LoadMsgHandler.onFinish shows it once the adapter holds
		// items.
		actionBarLayout.hideConfirmBtn();
		refreshView.setShowView(listMsg);
		refreshView.setOnRefreshLister(this);
		refreshView.setEmptyView(R.drawable.empty_comment, "你还没有任何消息哦");
		listMsg.setOnScrollListener(request.getScrollListener());
		listMsg.setOnItemClickListener(onItemClickListener);
		showLoadView();
		// reload fetches the first page. netUpdateMsg is sent at the same time and does not wait
		// for the list.
		request.reload();
		netUpdateMsg();
	}

	private void netGetMsgList(int page,CallbackListener<List<TNewMessage>> responseListener) {
		UserApi.getMessages(uid,page,responseListener);
	}


	private void netClearMsg() {
		// With no messages loaded, the clear confirmation is not shown at all.
		if(newMessages.size() == 0){
			return;
		}
		AppUtils.showTitledOkDialog(this, "提示", "确定清除全部消息", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The progress dialog stays up until ClearMsgHandler.onFinish calls
				// hideProgressDialog.
				progressDialog.setMessage("正在清空消息···");
				progressDialog.show();
				UserApi.deleteMessages(uid, "", new ClearMsgHandler(TNewMsgActivity.this));
			}
		});
	}

	private View.OnClickListener clearMenu = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			netClearMsg();
		}
	};

	@Override
	public void refresh() {
		request.reload();
	}

	/**
	 * Handles the delete-all response. On success it empties the local list instead of reloading
	 * from the server.
	 */
	private static class ClearMsgHandler extends ActivityPresenter<TNewMsgActivity, String> {

		public ClearMsgHandler(TNewMsgActivity activity) {
			super(activity,false);
		}

		@Override
		public void onSuccess(TNewMsgActivity ref, TDataResult<String> response) {
			super.onSuccess(ref,response);
			// Clearing this list also empties the pager's list, because both hold the same object.
			ref.newMessages.clear();
			ref.msgAdapter.notifyDataSetChanged();
			ref.actionBarLayout.hideConfirmBtn();
		}

		@Override
		protected void onFinish(TNewMsgActivity ref) {
			super.onFinish(ref);
			ref.hideProgressDialog();
		}
	}

	private void hideProgressDialog(){
		// The isShowing check keeps dismiss from running when the dialog is not shown.
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	/**
	 * Receives each page result from the pager. It adds its own handling only for cached data and
	 * for the end of a load.
	 */
	private static class LoadMsgHandler extends ActivityPresenter<TNewMsgActivity, List<TNewMessage>>{


		public LoadMsgHandler(TNewMsgActivity activity) {
			super(activity,false);
		}

		@Override
		public void onSuccess(TNewMsgActivity ref, TDataResult<List<TNewMessage>> response){
			super.onSuccess(ref,response);
		}

		@Override
		public void onCacheData(TNewMsgActivity ref,TDataResult<List<TNewMessage>> response){
			// cached messages only fill a list that is still empty
			if(!ref.msgAdapter.isEmpty()){
				return;
			}
			// A null response or null data leaves the list unchanged.
			if (response != null && response.getData() != null) {
				ref.newMessages.addAll(response.getData());
				ref.msgAdapter.notifyDataSetChanged();

			}
		}

		@Override
		protected void onFinish(TNewMsgActivity ref) {
			super.onFinish(ref);
			// checkEmpty runs first so the empty view matches the list. The clear button is then
			// shown only when the adapter has items.
			ref.refreshView.checkEmpty();
			if (ref.msgAdapter.isEmpty()) {

				ref.actionBarLayout.hideConfirmBtn();
			} else {
				ref.actionBarLayout.getConfirmBtn().setVisibility(View.VISIBLE);
			}
		}
	}

	private void netUpdateMsg() {
		// All three callbacks are empty, so the result and any error of this call are ignored.
		UserApi.markMessages(uid, "", new CallbackListener<String>() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}

			@Override
			public void onResponse(TDataResult<String> response) {

			}
			@Override
			public void onCacheResponse(TDataResult<String> response) {

			}

		});
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		iEvent.onPageResume(this, "1_20250_9_10002");
	}

}
