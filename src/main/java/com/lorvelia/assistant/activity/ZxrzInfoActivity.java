/*
 * Shows a diary thread's posts as a paged list, fetched from the server 15 at a time. posts holds
 * a run of consecutive pages starting at pageOffset, and pageCache keeps fetched pages other than
 * page 1. currentPage tracks the page on screen and is moved by the arrows, pull-to-refresh, a
 * page-picker result and scrolling. Every fetch goes through loadPosts, and its JSON arrives in
 * handler, which either replaces or appends to posts. A visible progress bar marks a fetch in
 * flight and blocks new ones. Tapping the list shows or hides the title and bottom bars, and most
 * buttons act only while their bar is visible.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvelia.adapter.DiaryPostAdapter;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.network.HttpRequester;
import com.lorvelia.assistant.activity.network.ICallback;
import com.lorvelia.assistant.activity.network.RequestParams;
import com.lorvelia.bean.Diary;
import com.lorvelia.bean.Post;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.ActivityUtil;
import com.lorvelia.util.DataLoader;
import com.lorvelia.util.ImageLoaderUtil;
import com.lorvelia.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日志详情
 * 
 */

public class ZxrzInfoActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	LinearLayout titleBar;
	LinearLayout bottomLayout;
	PullToRefreshListView refreshList;
	ListView listView;
	private View headerView;
	ImageView landlordAvatar;
	private Button backButton;
	private Button collectButton;
	private Button replyLandlordButton;
	private TextView landlordName;
	private TextView postTime;
	private TextView topicTitle;
	private TextView replyCountText;
	private ImageView prevArrow;
	private ImageView nextArrow;
	private ImageView replyIcon;
	Button pageButton;
	private LinearLayout selectLayout;
	Button landlordButton;
	Button defaultButton;
	ProgressBar progressBar;
	TextView totalPageText;

	/** 登录后回复的请求码 */
	private static final int REQUEST_LOGIN_LANDLORD = 22;
	/**
	 * onActivityResult handles REQUEST_LOGIN_SAVED by opening the reply screen with the bundle
	 * that the adapter holds.
	 */
	public static final int REQUEST_LOGIN_SAVED = 23, REQUEST_LOGIN_REPLY = 24;

	/**
	 * First page held in posts, so entry 0 of posts is the first post of this page.
	 */
	int pageOffset = 1;
	/**
	 * Pages already fetched, keyed by page number. Page 1 is never stored, and the map is cleared
	 * whenever the author filter changes.
	 */
	Map<Integer, List<Post>> pageCache = new HashMap<Integer, List<Post>>();

	ArrayList<Post> posts = new ArrayList<Post>();
	int currentPage = 1;
	/**
	 * Posts per page. It is sent as pg and also used to map list positions to pages.
	 */
	int pageSize = 15;
	/**
	 * Taken from totalpage in the latest response, and 0 before the first response.
	 */
	int totalPages;

	private Diary diary;
	private int diaryType;

	/** 帖子id */
	private String diaryId;

	Post landlordPost;
	DiaryPostAdapter adapter;
	ImageLoader imageLoader;

	/**
	 * Sent as uid. Empty lists every author's posts, while the landlord filter fills in the first
	 * post's author id.
	 */
	private String authorId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxrzinfoactivity);
		// The extras must hold a Diary under rizi. type is sent with each request and selects the
		// collect category.
		diary = (Diary) getIntent().getExtras().getSerializable("rizi");
		diaryType = getIntent().getExtras().getInt("type");
		diaryId = diary.getId();
		imageLoader = ImageLoaderUtil.getImageLoader();
		initViews();
		// First load of page 1. The filter buttons stay disabled until it answers.
		loadPosts("select");
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_left);
		collectButton = (Button) findViewById(R.id.btn_right);
		selectLayout = (LinearLayout) findViewById(R.id.selectlayout);
		defaultButton = (Button) findViewById(R.id.btn_mr);
		landlordButton = (Button) findViewById(R.id.btn_lzrz);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		prevArrow = (ImageView) findViewById(R.id.iv_left_jt);
		nextArrow = (ImageView) findViewById(R.id.iv_right_jt);
		replyIcon = (ImageView) findViewById(R.id.iv_hf);
		pageButton = (Button) findViewById(R.id.btn_check);
		refreshList = (PullToRefreshListView) findViewById(R.id.rz_info_lv);

		refreshList.setMode(PullToRefreshBase.Mode.BOTH);
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView == null)
					return;
				if (isLoading())
					return;
				// Pulling from the start moves to the previous page, and pulling from the end to
				// the next one. At page 1 or the last page the gesture simply ends.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					if (currentPage > 1) {
						currentPage -= 1;
					} else {
						refreshView.onRefreshComplete();
						return;
					}

					// A previous page that is cached and not before pageOffset is already in
					// posts, so only the adapter's page and the page texts change.
					if (pageCache.containsKey(currentPage)
							&& currentPage >= pageOffset) {
						adapter.setCurrentPage(currentPage);
						adapter.notifyDataSetChanged();
						totalPageText.setText(currentPage + "/" + totalPages
								+ "页");
						pageButton.setText(currentPage + "/" + totalPages
								+ "页");
						refreshView.onRefreshComplete();
						return;
					}
					// Otherwise the previous page becomes the new first page. Because currentPage
					// then equals pageOffset, the handler clears posts before adding it.
					pageOffset = currentPage;
					progressBar.setVisibility(View.VISIBLE);
				} else {
					// The next page is always fetched and appended, even if it was loaded earlier.
					if (currentPage + 1 <= totalPages) {
						currentPage += 1;
					} else {
						refreshView.onRefreshComplete();
						return;
					}

					progressBar.setVisibility(View.VISIBLE);
				}

				defaultButton.setEnabled(false);
				landlordButton.setEnabled(false);
				adapter.notifyDataSetChanged();
				String offset = refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START ? "qianmian"
						: "houmian";
				loadPosts(offset);
			}
		});

		listView = refreshList.getRefreshableView();
		titleBar = (LinearLayout) findViewById(R.id.title_bar);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_buttom);

		// The touch listener toggles the bars on a tap, and the scroll listener keeps currentPage
		// in step with the top visible row.
		listView.setOnTouchListener(touchListener);
		listView.setOnScrollListener(this);
		listView.setFastScrollEnabled(true);
		headerView = getLayoutInflater().inflate(
				R.layout.rz_listview_head, null);

		landlordAvatar = (ImageView) headerView.findViewById(R.id.iv_lz_head);
		replyLandlordButton = (Button) headerView.findViewById(R.id.btn_yy);
		landlordName = (TextView) headerView.findViewById(R.id.tv_lz_name);
		postTime = (TextView) headerView.findViewById(R.id.tv_fb_time);
		topicTitle = (TextView) headerView.findViewById(R.id.tv_tz_title);
		replyCountText = (TextView) headerView.findViewById(R.id.tv_ll_hf);
		totalPageText = (TextView) headerView.findViewById(R.id.tv_total_page);

		backButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		defaultButton.setOnClickListener(this);
		landlordButton.setOnClickListener(this);
		prevArrow.setOnClickListener(this);
		nextArrow.setOnClickListener(this);
		replyLandlordButton.setOnClickListener(this);
		replyIcon.setOnClickListener(this);
		pageButton.setOnClickListener(this);

		collectButton.setText("收藏");
		topicTitle.setText("[" + diary.getCategory() + "]" + diary.getTitle());
		replyCountText.setText("浏览:" + diary.getViewCount() + " /回复:" + diary.getReplyCount());
		totalPageText.setText("0");
		pageButton.setText("0");
		landlordName.setText(diary.getAuthorName());
		postTime.setText(diary.getPostTime());
		listView.addHeaderView(headerView);

		adapter = new DiaryPostAdapter(this, posts, imageLoader);

		adapter.setCurrentPage(currentPage);
		listView.setAdapter(adapter);
		defaultButton.setEnabled(false);
		landlordButton.setEnabled(false);

		// Static, so the flag from the most recently created instance is shared by all instances.
		isOwnDiary =  getIntent().getBooleanExtra("ismyrizhi", false);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_left:
			if (titleBar.getVisibility() == View.VISIBLE) {
				ActivityUtil.popActivity();
				finish();
			}
			break;
		case R.id.btn_right:
			if (titleBar.getVisibility() == View.VISIBLE) {
				// id stays -1 for a diaryType other than 0 or 1, which shows the already-collected
				// toast. A positive id from DataLoader.save is taken as a new entry.
				long id = -1;
				if (diaryType == 0)
					id = DataLoader.save(3, diary,
							this, "1");
				else if (diaryType == 1)
					id = DataLoader.save(3, diary,
							this, "2");
				if (id > 0)
					new ToastUtil(this, "收藏成功");
				else
					new ToastUtil(this, "已收藏");
			}
			break;
		case R.id.btn_mr:
			if (titleBar.getVisibility() == View.VISIBLE) {
				pageCache.clear();
				selectLayout.setBackgroundResource(R.drawable.btn_check_left_bg);
				// An empty authorId drops the author filter, and resetList reloads from page 1.
				authorId = "";
				defaultButton.setEnabled(false);
				landlordButton.setEnabled(false);
				resetList();
			}
			break;
		case R.id.btn_lzrz:
			if (titleBar.getVisibility() == View.VISIBLE) {
				pageCache.clear();
				// Filters by the author of landlordPost. If no page has loaded yet, authorId keeps
				// its old value.
				if (landlordPost != null)
					authorId = landlordPost.getAuthorId();
				selectLayout
						.setBackgroundResource(R.drawable.btn_check_right_bg);
				defaultButton.setEnabled(false);
				landlordButton.setEnabled(false);
				resetList();
			}
			break;
		case R.id.iv_left_jt:
			if (bottomLayout.getVisibility() == View.VISIBLE) {
				MobclickAgent.onEvent(this, "rz_lastpage");
				if (isLoading())
					return;

				// Page 1 has no previous page.
				if (currentPage == 1)
					return;

				currentPage -= 1;
				// Page 1 is never cached, so returning to it refetches it and resets posts.
				if (pageCache.containsKey(currentPage) && currentPage >= pageOffset) {
					adapter.setCurrentPage(currentPage);
					adapter.notifyDataSetChanged();
					totalPageText.setText(currentPage + "/" + totalPages + "页");
					pageButton.setText(currentPage + "/" + totalPages + "页");

					if (currentPage > 1) {
						// The selection skips the two rows ahead of the posts, plus one page for
						// each page between pageOffset and currentPage. For example, pageOffset 2
						// and currentPage 3 give 1*15+2 = 17.
						listView.setSelection((currentPage - pageOffset) * pageSize + 2);
					} else {
						listView.setSelection(0);
					}

					break;
				}

				pageOffset = currentPage;
				progressBar.setVisibility(View.VISIBLE);
				defaultButton.setEnabled(false);
				landlordButton.setEnabled(false);
				adapter.notifyDataSetChanged();
				loadPosts("qianmian");
			}
			break;
		case R.id.iv_right_jt:
			if (bottomLayout.getVisibility() == View.VISIBLE) {
				if (isLoading())
					return;

				// Nothing happens on the last page.
				if (currentPage != totalPages) {
					currentPage += 1;
				} else {
					return;
				}
				// Counts the whole pages held in posts. With pageOffset 1 and 45 posts, pages 1 to
				// 3 are in memory, so page 3 is shown directly and page 4 is fetched. A short last
				// page does not count as loaded.
				int loadedpage = posts.size() / pageSize;
				if (currentPage < (loadedpage + pageOffset)) {
					adapter.setCurrentPage(currentPage);
					adapter.notifyDataSetChanged();
					totalPageText.setText(currentPage + "/" + totalPages + "页");
					pageButton.setText(currentPage + "/" + totalPages + "页");

					if (currentPage > 1) {
						listView.setSelection((currentPage - pageOffset) * pageSize + 2);
					} else {
						listView.setSelection(0);
					}

					break;
				}

				progressBar.setVisibility(View.VISIBLE);
				defaultButton.setEnabled(false);
				landlordButton.setEnabled(false);
				loadPosts("houmian");
				MobclickAgent.onEvent(this, "rz_nextpage");
			}
			break;
		case R.id.iv_hf:
			if (bottomLayout.getVisibility() == View.VISIBLE) {
				// Without a user id, login comes first. onActivityResult then opens the reply
				// screen using this request code.
				if ("".equals(To8toApplication.getInstance()
						.getUid()) == true) {
					Intent intent = new Intent();
					intent.setClass(this, To8toLoginActivity.class);
					startActivityForResult(intent, REQUEST_LOGIN_REPLY);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("hint", "回复");
					bundle.putString("tid", diaryId);
					bundle.putString("pid", "");
					ActivityNavigator.start(
							ZxrzInfoActivity.this,
							ZxrzHuifuActivity.class, bundle);
				}
			}
			break;
		case R.id.btn_yy: {
			if ("".equals(To8toApplication.getInstance()
					.getUid()) == true) {
				Intent intent = new Intent();
				intent.setClass(this, To8toLoginActivity.class);
				startActivityForResult(intent, REQUEST_LOGIN_LANDLORD);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("hint", "回复楼主");
				bundle.putString("tid", diaryId);
				// A reply to the landlord passes the first post's pid, or an empty pid before any
				// page has loaded.
				bundle.putString("pid", landlordPost != null ? landlordPost.getPid() : "");
				ActivityNavigator.start(
						ZxrzInfoActivity.this,
						ZxrzHuifuActivity.class, bundle);
			}
			break;
		}
		case R.id.btn_check:
			if (bottomLayout.getVisibility() == View.VISIBLE) {
				Bundle bundle = new Bundle();
				bundle.putInt("totalpage", totalPages);
				ActivityNavigator.start(ZxrzInfoActivity.this,
						DialogActivity.class, bundle);
			}
			break;
		default:
			break;
		}
		// Every click that reaches this point rewrites the page texts. The early returns above
		// skip it.
		refreshPageText();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 comes back from login and repeats the reply that was chosen, picked by
		// requestCode, but only if a user id is now set.
		switch (resultCode) {
		// 登录页面返回
		case 2:
			if (requestCode == REQUEST_LOGIN_LANDLORD) {
				if ("".equals(To8toApplication.getInstance()
						.getUid()) == false) {
					Bundle bundle = new Bundle();
					bundle.putString("hint", "回复楼主");
					bundle.putString("tid", diaryId);
					bundle.putString("pid", landlordPost != null ? landlordPost.getPid() : "");
					ActivityNavigator.start(
							ZxrzInfoActivity.this,
							ZxrzHuifuActivity.class, bundle);
				}
			} else if (requestCode == REQUEST_LOGIN_SAVED) {
				if ("".equals(To8toApplication.getInstance()
						.getUid()) == false) {
					Bundle bundle = adapter.getReplyBundle();
					if (bundle != null) {
						ActivityNavigator.start(
								ZxrzInfoActivity.this,
								ZxrzHuifuActivity.class, bundle);
					}
				}
			} else if (requestCode == REQUEST_LOGIN_REPLY) {
				if ("".equals(To8toApplication.getInstance()
						.getUid()) == false) {
					Bundle bundle = new Bundle();
					bundle.putString("hint", "回复");
					bundle.putString("tid", diaryId);
					bundle.putString("pid", "");
					ActivityNavigator.start(
							ZxrzInfoActivity.this,
							ZxrzHuifuActivity.class, bundle);
				}
			}
			break;
		// Result 100 drops the last page from the cache and reloads from page 1.
		case 100:
			pageCache.remove(totalPages);
			resetList();
			break;
		case 1000:
			MobclickAgent.onEvent(this, "rz_selectpage");
			// The picked page becomes both the current page and the first page. A missing extra
			// gives -1.
			currentPage = data.getIntExtra("page", -1);
			pageOffset = data.getIntExtra("page", -1);
			// A cached page replaces posts outright, which matches pageOffset. Otherwise posts is
			// cleared and the page is fetched with currentPage equal to pageOffset, so the handler
			// replaces posts.
			if (pageCache.containsKey(currentPage)) {
				posts.clear();
				posts.addAll(pageCache.get(currentPage));
				adapter.setCurrentPage(currentPage);
				adapter.notifyDataSetChanged();

				totalPageText.setText(currentPage + "/" + totalPages + "页");
				pageButton.setText(currentPage + "/" + totalPages + "页");

				listView.setSelection(0);

			} else {
				progressBar.setVisibility(View.VISIBLE);
				defaultButton.setEnabled(false);
				landlordButton.setEnabled(false);
				posts.clear();
				adapter.notifyDataSetChanged();
				loadPosts("select");
			}
			refreshPageText();
			break;
		}
	}

	/**
	 * Returns to page 1 with an empty list and fetches it. Callers clear or trim pageCache before
	 * calling.
	 */
	private void resetList() {
		currentPage = 1;
		pageOffset = 1;
		posts.clear();
		adapter.setCurrentPage(currentPage);
		adapter.notifyDataSetChanged();
		totalPageText.setText("0");
		pageButton.setText("0");

		progressBar.setVisibility(View.VISIBLE);
		loadPosts("select");
	}

	/**
	 * The progress bar serves as the loading flag. The handler hides it on success, on a parse
	 * failure and on a network error.
	 */
	private boolean isLoading() {
		return progressBar.getVisibility() == View.VISIBLE;
	}

	int scrollState = 0;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// 减去列表头部的两项
		int itemIndex = firstVisibleItem - 2;
		if (itemIndex < 0)
			itemIndex = 0;
		// currentPage is recomputed only while the list is moving (state not idle). With
		// pageOffset 3 and firstVisibleItem 32, itemIndex 30 gives page 30/15+3 = 5.
		if (scrollState != 0) {
			currentPage = itemIndex / pageSize + pageOffset;
			refreshPageText();
		}
	}

	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int action = event.getAction();
			int pointNum = event.getPointerCount();

			// Multi-touch is ignored. Returning false on every path lets the list still scroll and
			// take clicks.
			if (pointNum != 1)
				return false;

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				touchTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_MOVE:

				break;
			case MotionEvent.ACTION_UP:
				long time = System.currentTimeMillis() - touchTime;
				// A press of 500 ms or more is not a tap and leaves the bars alone.
				if (time >= 500)
					return false;
				// Toggles only when titleBar's runtime class is named exactly LinearLayout. The
				// bottom bar becomes INVISIBLE and keeps its space, while the title bar goes GONE.
				if (TextUtils.equals(titleBar.getClass().getSimpleName(),
						LinearLayout.class.getSimpleName())) {

					if (titleBar.getVisibility() == View.GONE) {
						titleBar.setVisibility(View.VISIBLE);
						bottomLayout.setVisibility(View.VISIBLE);
					} else {
						titleBar.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.INVISIBLE);
					}
				}

				break;

			}
			return false;
		}
	};

	long touchTime = 0L;

	public static boolean isOwnDiary;

	public void loadPosts(String semantics) {
		RequestParams params = new RequestParams();
		// p and pg select the page and the page size, and uid carries the author filter. semantics
		// goes unchanged to HttpRequester.request.
		params.put("requestype", "get");
		params.put("url", "http://www.decorapp.example/mobileapp/zxdiaryandroid.php?action=getposts");
		params.put("type", String.valueOf(diaryType));
		params.put("tid", diaryId);
		params.put("uid", authorId);
		params.put("p", String.valueOf(currentPage));
		params.put("pg", String.valueOf(pageSize));

		ICallback callback = new ICallback() {
			@Override
			public void call(Object result) {
				// Results are posted to handler, which was created on the main thread, so all view
				// updates run there.
				handler.sendMessage(handler.obtainMessage(HTTP_CALLBACK_CODE,
						result));
			}

			@Override
			public void onError(Exception e) {
				// Every load error is reported to the user and ends the loading state.
				handler.sendEmptyMessage(SHOW_ERROR_MESSAGE);
			}

		};

		new HttpRequester().request(params, callback, this, semantics);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HTTP_CALLBACK_CODE:
				JSONObject obj = (JSONObject) msg.obj;
				try {

					totalPages = obj.getInt("totalpage");
					totalPageText.setText(currentPage + "/" + totalPages + "页");
					pageButton.setText(currentPage + "/" + totalPages + "页");

					JSONArray array;
					// The array comes from posts when present, and otherwise from the data field
					// parsed as a JSON array string.
					if (obj.has("posts")) {
						array = obj.getJSONArray("posts");
					} else {
						String data = obj.getString("data");
						array = new JSONArray(data);
					}

					// posts is replaced when the fetched page is pageOffset, and appended to
					// otherwise.
					if (currentPage == pageOffset)
						posts.clear();
					List<Post> postsList = new ArrayList<Post>();

					int length = array.length();
					for (int i = 0; i < length; i++) {

						Post post = new Post();
						// idpost id
						post.setPostId(array.getJSONObject(i).getString("idpost"));
						// idprofile id
						post.setProfileId(array.getJSONObject(i).getString("idprofile"));
						// avatar 头像地址
						post.setAvatar(array.getJSONObject(i).getString("avatar"));
						// image 楼层照片地址
						post.setImage(array.getJSONObject(i).getString("image"));
						// firstline 楼层号
						post.setFirstLine(array.getJSONObject(i).getString("firstline"));
						// authorname 回复者名字
						post.setAuthorName(array.getJSONObject(i).getString("authorname"));
						// 楼层名
						post.setName(array.getJSONObject(i).getString("name"));
						// dateinline 回复时间
						post.setDate(array.getJSONObject(i).getString("dateinline"));
						// bookmark 收藏判断
						post.setBookmark(array.getJSONObject(i).getString("bookmark"));
						// body 回复内容
						post.setBody(array.getJSONObject(i).getString("body"));
						// pid楼主id
						post.setPid(array.getJSONObject(i).getString("idpost"));
						// landlordPost is set from the first entry of every fetched page, not only
						// page 1. pid is filled from the same idpost value as postId.
						if (i == 0)
							landlordPost = post;

						postsList.add(post);
					}

					posts.addAll(postsList);
					// Page 1 is kept out of pageCache, and the check below removes it if it is
					// present.
					if (currentPage != 1)
						pageCache.put(currentPage, postsList);
					// Hiding the bar ends the loading state that isLoading reads. The filter
					// buttons are enabled again only at this point.
					progressBar.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					refreshList.onRefreshComplete();
					defaultButton.setEnabled(true);
					landlordButton.setEnabled(true);
					if (currentPage == 1 && pageCache.get(currentPage) != null) {
						pageCache.remove(currentPage);
					}

				} catch (JSONException e1) {
					progressBar.setVisibility(View.GONE);
					// A parse failure reuses the error message, so the toast appears and the pull
					// gesture also ends.
					handler.sendEmptyMessage(SHOW_ERROR_MESSAGE);
				}
				break;
			case SHOW_ERROR_MESSAGE:
				new ToastUtil(ZxrzInfoActivity.this, "网络出现问题啦\n请重试");
				progressBar.setVisibility(View.GONE);
				refreshList.onRefreshComplete();
				break;
			}
		};
	};

	/**
	 * Formats the page texts as current/total, for example 3/7页. After onScroll, current is the
	 * page of the top visible row.
	 */
	public void refreshPageText() {
		if (pageButton != null) {
			pageButton.setText(currentPage + "/" + totalPages + "页");
		}
		if (totalPageText != null) {
			totalPageText.setText(currentPage + "/" + totalPages + "页");
		}
	}

}
