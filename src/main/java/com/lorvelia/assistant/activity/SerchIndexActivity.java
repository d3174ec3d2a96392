/*
 * Search screen that fetches keyword suggestions, lays out those of the current type as wrapping
 * rows of tappable chips, and loads paged results into a pull-to-refresh list. The int currentType
 * drives most of it: buildUrl picks the request endpoint from it, ensureAdapter picks which result
 * list and adapter back the list view, and renderKeywords keeps only keywords whose category id
 * equals it. The type popup built in showTypeFilter is where listeners can change it. Both
 * requests go through HttpRequester, with replies going to SearchResponseHandler or
 * KeywordResponseHandler. The result list stays hidden until loadResults first runs.
 */
package com.lorvelia.assistant.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvelia.adapter.ArticleAdapter;
import com.lorvelia.adapter.DiaryAdapter;
import com.lorvelia.adapter.ExperAdapter;
import com.lorvelia.adapter.QuestionAdapter;
import com.lorvelia.assistant.activity.request.HttpRequester;
import com.lorvelia.assistant.activity.request.RequestParams;
import com.lorvelia.bean.ArticleBean;
import com.lorvelia.bean.Area;
import com.lorvelia.bean.Diary;
import com.lorvelia.bean.Exper;
import com.lorvelia.bean.Question;
import com.lorvelia.util.ApiUrls;
import com.lorvelia.util.ImageLoaderFactory;
import com.lorvelia.util.NetworkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SerchIndexActivity extends BaseActivity {
	Dialog loadingDialog;
	PullToRefreshListView pullToRefreshList;
	TextView typeView;
	EditText searchEdit;
	private ListView listView;
	BaseAdapter listAdapter;
	Context context;
	private LinearLayout keywordsLayout;
	private ImageLoader imageLoader;
	ImageView deleteImage;
	PopupWindow filterPopup;
	/**
	 * Sent as per_page on every results request.
	 */
	private int pageSize=15;
	/**
	 * Page number sent as p by loadResults; starts at 1.
	 */
	int pageIndex=1;
	/**
	 * Type codes: question 2, company 1, diary 3, build case 4. They are compared with keyword
	 * category ids in renderKeywords and with currentType in buildUrl and ensureAdapter, so they
	 * must match the server's category ids.
	 */
	int typeQuestion=2;
	int typeBuildCase=4;
	int typeDiary=3;
	int typeCompany=1;
	int currentType=typeQuestion;
	/**
	 * One result list per type, created once in onCreate and kept across type switches, so an
	 * adapter rebuilt by ensureAdapter is bound to the same list object as before.
	 */
	List<Question> questionList;
	List<Diary> diaryList;
	List<ArticleBean> buildCaseList;
	List<Exper> companyList;
	/**
	 * Suggestions of every category together; renderKeywords filters them per type on each call.
	 */
	List<Area> keywords;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serchindexactivity);

		loadingDialog=new ProgressDialog(this);
		imageLoader=ImageLoaderFactory.createImageLoader();
		context=this;
		typeView=(TextView)findViewById(R.id.serchtype);
		typeView.setOnClickListener(new TypeViewClickListener(this));
		searchEdit=(EditText)findViewById(R.id.edt);
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		keywordsLayout=(LinearLayout)findViewById(R.id.keywordslayout);
		// Must exist before loadKeywords and renderKeywords run, since renderKeywords iterates it
		// right away.
		keywords=new ArrayList<Area>();
		loadKeywords();
		this.renderKeywords();
		pullToRefreshList=(PullToRefreshListView)findViewById(R.id.pulltorefreshlistview);
		// Hidden so only the keyword area shows until loadResults makes the list visible.
		pullToRefreshList.setVisibility(View.GONE);
		listView=pullToRefreshList.getRefreshableView();

		// Only a pull at the bottom of the list triggers ResultRefreshListener; there is no
		// pull-down refresh.
		pullToRefreshList.setMode(Mode.PULL_FROM_END);
		pullToRefreshList.setOnRefreshListener(new ResultRefreshListener(this));
		questionList=new ArrayList<Question>();
		diaryList=new ArrayList<Diary>();  
		buildCaseList=new ArrayList<ArticleBean>();
		companyList=new ArrayList<Exper>();
	
		listView.setOnItemClickListener(new ResultItemClickListener(this));
		findViewById(R.id.btn_left).setOnClickListener(new LeftButtonClickListener(this));
		deleteImage=(ImageView)findViewById(R.id.serchdelete);
		deleteImage.setOnClickListener(new SearchClearClickListener(this));
		
		
	}
	
	/**
	 * The popup is built once and cached in filterPopup; later calls only show it again, anchored
	 * under typeView.
	 */
	public void showTypeFilter(){
		if(filterPopup!=null){
			filterPopup.showAsDropDown(typeView);
		}else {
			View layoutView=LayoutInflater.from(this).inflate(R.layout.serchindex_typefilter, null);
			layoutView.findViewById(R.id.wd).setOnClickListener(new WdFilterClickListener(this));
			layoutView.findViewById(R.id.article).setOnClickListener(new ArticleFilterClickListener(this));
			layoutView.findViewById(R.id.company).setOnClickListener(new CompanyFilterClickListener(this));
			layoutView.findViewById(R.id.riji).setOnClickListener(new DiaryFilterClickListener(this));
			filterPopup=new PopupWindow(layoutView, NetworkUtil.dpToPx(this, 100), LayoutParams.WRAP_CONTENT);
			// A background drawable combined with setOutsideTouchable lets a touch outside the
			// popup dismiss it.
			filterPopup.setBackgroundDrawable(new BitmapDrawable());
			filterPopup.setOutsideTouchable(true);
			filterPopup.update();
			filterPopup.showAsDropDown(typeView);
		}
	}
	
	/**
	 * Filters keywords to the current type, then places them left to right, starting a new row
	 * when the running width estimate passes screen width minus 30dp. Example at density 3 on a
	 * 1080px screen: maxWidth is 1080-90=990. Chips estimated at 400, 400 and 300px give totals
	 * 400, 800, then 1100>990, so the third chip opens a second row and the running total restarts
	 * at 300.
	 */
	public void renderKeywords(){
		List<Area> data=new ArrayList<Area>();
		for(Area area:keywords){
			// The category id is parsed from its string form, so a non-numeric id throws
			// NumberFormatException here.
			if(Integer.parseInt(area.getCategoryId().toString())==currentType){
				data.add(area);
			}
		}
		// Old chips are cleared first, so each call redraws the whole area for the current type.
		keywordsLayout.removeAllViews();
		LinearLayout wrapLayout=null;
		NetworkUtil.hideKeyboard(this);
		int maxWidth=ApiUrls.SCREEN_WIDTH-NetworkUtil.dpToPx(context, 30),everyLineTotalWidth=0;
		for(Area area:data){
			if(wrapLayout==null){
				wrapLayout=new LinearLayout(this);
				wrapLayout.setOrientation(LinearLayout.HORIZONTAL);
			}
			TextView textView=new TextView(this);
			textView.setTextSize(16);
			textView.setText(area.getName());
			textView.setBackgroundResource(R.drawable.serhwordsbg);
			textView.setOnClickListener(new KeywordClickListener(this,area));
			Rect bounds=new Rect();
			String text=area.getName();
			TextPaint textPaint=textView.getPaint();
			textPaint.getTextBounds(text, 0,text.length(), bounds);
			// The 26dp added to the text width equals the 8dp padding on each side plus the 10dp
			// left margin set below.
			int width=(int)textPaint.measureText(text)+NetworkUtil.dpToPx(this, 26);
			
			everyLineTotalWidth+=width; 
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin=NetworkUtil.dpToPx(this, 10);
			int py=NetworkUtil.dpToPx(this, 8);
			textView.setPadding(py, py/2, py, py/2);
			textView.setLayoutParams(params);
			// start a new row when the keyword no longer fits on the current one
			if(everyLineTotalWidth>maxWidth){
				// The full row is committed before this chip goes into a fresh row. Only rows
				// after the first get the 10dp top margin.
				keywordsLayout.addView(wrapLayout);
				wrapLayout=new LinearLayout(this);
				wrapLayout.setOrientation(LinearLayout.HORIZONTAL);
				wrapLayout.addView(textView);
				params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.topMargin=NetworkUtil.dpToPx(this, 10);
				wrapLayout.setLayoutParams(params);
				everyLineTotalWidth=width;
			}else{
				wrapLayout.addView(textView);
			}
		}
		// With no keyword of the current type, no row is ever created and the area stays empty.
		if(wrapLayout!=null)
			keywordsLayout.addView(wrapLayout);
	}
	
	/**
	 * Shows the list and sends a GET with the current search text, pageSize and pageIndex. The
	 * reply is handled by SearchResponseHandler, not here.
	 */
	public void loadResults(int page){
		String url=buildUrl();
		pullToRefreshList.setVisibility(View.VISIBLE);
		RequestParams params=new RequestParams();
		params.put("url", url);
		params.put("requestype", "get");
		params.put("keyword", searchEdit.getText().toString());
		params.put("per_page", String.valueOf(pageSize));
		params.put("p", String.valueOf(pageIndex));
		Log.i("osme","url:"+url);
		Log.i("osme","keyword:"+searchEdit.getText().toString());
		Log.i("osme","per_page:"+String.valueOf(pageSize));
		new HttpRequester().execute(params, new SearchResponseHandler(SerchIndexActivity.this), context, "");
	}
	
	/**
	 * Diary, company and build case each map to a fixed endpoint. Question, and any code not
	 * matched, falls back to ApiUrls.DEFAULT_URL.
	 */
	public String buildUrl(){
		 return currentType==typeDiary?"http://www.app.example/mobileapp/zxdiary.php?action=getdiary":
					currentType==typeCompany?"http://www.app.example/mobileapp/zxhelperandroid.php?action=getcomp&source=1&new_status=1&version=1":
					currentType==typeBuildCase?"http://www.app.example/mobileapp/xnjz/index.php?controller=zxbd&action=list":
					ApiUrls.DEFAULT_URL;
	}
	
	
	/**
	 * Replaces and rebinds the adapter only when the current one's class does not match
	 * currentType. Repeated calls for the same type return the existing adapter, while switching
	 * type builds a new adapter over that type's list.
	 */
	public BaseAdapter ensureAdapter(){
		if(currentType==typeDiary){
			if(listAdapter==null || !(listAdapter instanceof DiaryAdapter)){
				listAdapter=new DiaryAdapter(context,diaryList);
				listView.setAdapter(listAdapter);
			}
			
		}else if(currentType==typeCompany){
			if(listAdapter==null || !(listAdapter instanceof ExperAdapter)){
				listAdapter=new ExperAdapter(context,companyList,imageLoader,null);
				listView.setAdapter(listAdapter);
			}
		}else if(currentType==typeBuildCase){
			if(listAdapter==null || !(listAdapter instanceof ArticleAdapter)){
				listAdapter=new ArticleAdapter(buildCaseList,context);
				listView.setAdapter(listAdapter);
				Log.i("osme", "新建");
			}else{
				Log.i("osme", "wz");
			}
		}else {
			// The question type and any unmatched type use QuestionAdapter.
			if(listAdapter==null || !(listAdapter instanceof QuestionAdapter)){
				listAdapter=new QuestionAdapter(context, questionList, imageLoader);
				listView.setAdapter(listAdapter);
			}
		}
		return listAdapter;
	}
	
	/**
	 * One GET for suggestions with no keyword parameter; KeywordResponseHandler receives the
	 * reply.
	 */
	public void loadKeywords(){
		RequestParams params=new RequestParams();
		params.put("url", "http://www.app.example/mobileapp/xnjz/index.php?controller=gongdi&action=searchword");
		params.put("requestype", "get");
		new HttpRequester().execute(params, new KeywordResponseHandler(SerchIndexActivity.this), context, "");
	}
	
	
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so any later code here that reads context, such as loadResults
		// passing it to HttpRequester, gets null.
		context=null;
	}
	
	
}
