/*
 * Shows a single diary entry from a locale, with its time, sub-tag, text, images and item list,
 * above a flat list of its comments, and lets the user post a top-level comment or reply to any
 * listed comment through a text field with an emoji panel. There are two entry routes. One gets
 * the diary through the intent and loads comments at once. The other, used when "frommsg" is "msg"
 * or "allcomment", first fetches the diary by id through getDiaryDetail. Both reach
 * setDataAndLoadComment, which binds the adapter to the shared comments list and refreshes the
 * paged comment request. commentPosition holds the selected reply target and is shared by item
 * clicks, sendComment and insertComment.
 */
package com.lorvelia.steward.ui.locale;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvelia.api.LiveApi;
import com.lorvelia.api.LiveProductApi;
import com.lorvelia.api.entity.list.TAllComment;
import com.lorvelia.api.entity.list.TComment;
import com.lorvelia.api.entity.list.TList;
import com.lorvelia.api.entity.locale.TDiaryDetail;
import com.lorvelia.api.entity.locale.TLocaleCommentParameter;
import com.lorvelia.api.entity.locale.TLocaleDetail;
import com.lorvelia.api.entity.locale.TPic;
import com.lorvelia.api.network.ApiException;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.emoji.EmojiRelativelayout;
import com.lorvelia.steward.adapter.BaseItemAdapter;
import com.lorvelia.steward.callback.LoadingDialog;
import com.lorvelia.steward.paging.ListPager;
import com.lorvelia.steward.paging.PagedListLoader;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.TParentFocusEmojiView;
import com.lorvelia.steward.ui.pic.TCommBigPicActivity;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.DensityUtil;
import com.lorvelia.steward.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Keyboard and emoji switching runs through the inherited InputMode state: updateMode,
 * updateEmoji, softhide and onTouchDown are the hooks that EmojiInputActivity drives.
 */
public class TLocaleDiaryCommentActivity extends EmojiInputActivity implements View.OnClickListener {

    private StickyListHeadersListView stickyListHeadersListView;
    private ImageView showEmoji;
    private EmojiRelativelayout emojiLayout;
    private TParentFocusEmojiView emojiView;
    private TextView send;
    private TextView txtContent;

    private LinearLayout imgContaner;
    private LinearLayout listContainer;

    /**
     * Created only in setDataAndLoadComment, so it is null until diary data is bound; onReload
     * checks for that.
     */
    private CommentAdapter adapter;
    /**
     * Flattened comment rows: each top-level comment is followed by its replies, and the adapter
     * reads this same list instance, so changes need notifyDataSetChanged.
     */
    private List<TComment> comments;

    private TextView txtTime;
    private TextView txtCommentNumber;

    private String diaryId;
    private String ownerId;
    private String localeId;
    private TDiaryDetail diaryDetail2;
    /**
     * Screen width in pixels, passed to setImags as maximgwidth.
     */
    private int imgWith;
    /**
     * Page size for listComments; initData raises it to 1000 on the message route so the comment
     * named by "commentid" is more likely to arrive in the first page.
     */
    private int perPage = 40;
    private TextView txtSubProgress;
    /**
     * Index into comments of the row being replied to; -1 means the next send is a top-level
     * comment. sendComment and insertComment both index comments with it, so it must stay in range
     * while set.
     */
    private int commentPosition = -1;// 要添加的评论点击的位置
    /**
     * Comment count shown in the sticky header as "回复(n)"; stored as a string and overwritten from
     * the server's allRows or by insertComment.
     */
    private String allrows = "0";


    //消息列表跳转来的需要暂时。
    private String MSG_LOCALEID;
    /**
     * Set only from intent extras on the message route; MSG_CID is the comment to scroll to after
     * loading or sending.
     */
    private String MSG_LOCALE_OWNERID;
    private String MSG_CID;
    private String fromMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_select_list);

        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page-resume event with a fixed page key to the inherited iEvent tracker.
        iEvent.onPageResume(this, "1_20250_5_10013");
    }

    @Override
    void updateEmoji(boolean show) {
        // The visibility check ensures the fade animation only runs on an actual change, so
        // repeated calls with the same flag only reset the icon.
        if (show) {
            if (emojiLayout.getVisibility() != View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_in_from_zero);
                emojiLayout.setVisibility(View.VISIBLE);
                emojiLayout.startAnimation(animation);
            }
            showEmoji.setImageResource(R.drawable.emoji_show);
        } else {
            if (emojiLayout.getVisibility() != View.GONE) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_out_from_one);
                emojiLayout.setVisibility(View.GONE);
                emojiLayout.startAnimation(animation);
            }
            showEmoji.setImageResource(R.drawable.emoji_dismiss);
        }
    }

    @Override
    void onItemClick(int position) {
        // -1 is the "no target" value, so a message carrying it does nothing.
        if (position == -1) {
            return;
        }
        // Sets the hint naming the user being replied to, then marks that row as the reply target
        // and focuses the input.
        emojiView.setHint("回复 " + comments.get(position).getCommentUserName() + ":");
        commentPosition = position;
        if (!emojiView.isFocused()) {
            emojiView.requestFocus();
            showSoftInput(emojiView);
        }
        // Scrolls so the chosen comment is visible once the keyboard has opened; the hint is set
        // again after scrolling.
        stickyListHeadersListView.getWrappedList().setSelection(commentPosition);
        emojiView.setHint("回复 " + comments.get(commentPosition).getCommentUserName() + ":");
    }

    /**
     * Receives the delayed message posted by the list item click and calls onItemClick with the
     * row index in arg1. The 100 ms delay lets the soft input start showing before the list
     * scrolls.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            onItemClick(msg.arg1);
        }
    };

    @Override
    void softhide() {
        // Drops the reply target only when the user typed nothing, the emoji panel is hidden and
        // shuldchangepositioon is true. Emoji mode sets that flag false, so switching to emojis
        // keeps the target.
        if (TextUtils.isEmpty(emojiView.getText()) && emojiLayout.getVisibility() != View.VISIBLE && shuldchangepositioon) {
            commentPosition = -1;
            emojiView.setHint("请输入1-100字内容");
        }
    }

    @Override
    void onTouchDown() {
        // Touching the input always switches to soft-input mode, which also hides the emoji panel.
        inputMode = EmojiInputActivity.InputMode.MODE_SHOW_SOFTINPUT;
        updateMode(inputMode);
    }

    @Override
    public void initData() {
        // The pager must exist before either route triggers a load, because setDataAndLoadComment
        // calls request.refresh().
        initRequest();
        Intent intent = getIntent();
        comments = new ArrayList<TComment>();
        // On the message route the diary is not in the intent, so it is fetched by diary_id,
        // localeid and ownerid, and the comment list loads after that fetch succeeds.
        if ("msg".equals(getIntent().getStringExtra("frommsg")) || "allcomment".equals(getIntent().getStringExtra("frommsg"))) {//消息列表跳过来
            MSG_CID = intent.getStringExtra("commentid");
            diaryId = intent.getStringExtra("diary_id");
            localeId = intent.getStringExtra("localeid");
            ownerId = intent.getStringExtra("ownerid");
            fromMsg = getIntent().getStringExtra("frommsg");
            perPage = 1000;
            getDiaryDetail();
        } else {
            fromMsg = getIntent().getStringExtra("frommsg");
            // Without the serialized diary there is nothing to show, so the activity closes after
            // a toast.
            if (!getIntent().hasExtra("diarydetail")) {
                ToastUtil.showToast("请传入TConstant.DIARYDETAIL:diarydetail");
                finish();
                return;
            }
            diaryDetail2 = (TDiaryDetail) getIntent().getSerializableExtra("diarydetail");
            diaryId = diaryDetail2.getId();
            localeId = getIntent().getStringExtra("localeid");
            setDataAndLoadComment();
            showLoadView();
            request.load();
        }
    }

    @Override
    protected void onReload() {
        super.onReload();
        // Clears the merged rows before refreshing; otherwise handleResult would append the first
        // page again behind the old data.
        comments.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        request.refresh();
        showLoadView();
    }

    @Override
    public void initView() {
        // DensityUtil returns a size map; "w" is read as the screen width.
        imgWith = DensityUtil.getScreenSize(this).get("w");

        emojiLayout = (EmojiRelativelayout) findView(R.id.emojiLayout);
        emojiView = (TParentFocusEmojiView) findView(R.id.refEditView);
        emojiView.setOnClickListener(this);
        emojiView.setHint("请输入1-100字内容");
        emojiView.setOnTouchListener(this);
        emojiLayout.setmEditText(emojiView);

        findViewById(R.id.refView).setVisibility(View.VISIBLE);
        send = (TextView) findViewById(R.id.confirmBut);
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Rejects text that is empty after trimming, so a reply made only of spaces is
                // never sent.
                if (emojiView.getText() == null || TextUtils.isEmpty(emojiView.getText().toString().trim())) {
                    ToastUtil.showToast("不能发送空白回复");
                    return;
                }
                sendComment();
            }
        });
        stickyListHeadersListView = (StickyListHeadersListView) findView(R.id.listListItem);
        // Footer for the loading indicator; it starts hidden, and handleResult removes it once
        // enough rows are loaded.
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.loading_more_view, null);
        loadMoreView.setVisibility(View.GONE);
        stickyListHeadersListView.addFooterView(loadMoreView);
        stickyListHeadersListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Any touch on the list hides both the keyboard and the emoji panel, and returns
                // false so scrolling and item clicks still work.
                dealInput();
                return false;
            }
        });
        stickyListHeadersListView.getWrappedList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list header occupies the first position
                position = position - 1;
                // A click on the header gives -1, which is clamped to 0, so it targets the first
                // comment.
                if (position < 0) {
                    position = 0;
                }
                commentPosition = position;
                // Set before the delayed message so a soft-input hide in the meantime does not
                // reset commentPosition through softhide.
                shuldchangepositioon = true;
                if (emojiLayout.getVisibility() != View.VISIBLE) {
                    emojiView.requestFocus();
                    showSoftInput(emojiView);
                }
                // The selection is finished by handler after 100 ms rather than inline, giving the
                // keyboard time to open first.
                Message msg = Message.obtain();
                msg.arg1 = commentPosition;
                handler.sendMessageDelayed(msg, 100l);

            }
        });
        // The diary itself is drawn as a list header, which is why list positions and comment
        // indices differ by one elsewhere.
        View headerView = LayoutInflater.from(context).inflate(R.layout.locale_diary_comment_header, null);
        txtTime = (TextView) headerView.findViewById(R.id.txtTime);
        txtSubProgress = (TextView) headerView.findViewById(R.id.subprogress);
        txtContent = (TextView) headerView.findViewById(R.id.txtcontent);
        imgContaner = (LinearLayout) headerView.findViewById(R.id.imgcontaner);
        listContainer = (LinearLayout) headerView.findViewById(R.id.listcontaner);
        // Tapping the diary area closes the emoji panel by simulating a click on its toggle, then
        // hides the keyboard.
        headerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    showEmoji.performClick();
                }
                hideSoftInput();
            }
        });
        // Passed as not selectable, so the header is not treated as a comment row.
        stickyListHeadersListView.addHeaderView(headerView, null, false);
        showEmoji = (ImageView) findViewById(R.id.showEmojiImage);
        showEmoji.setOnClickListener(this);
        progressDialog = new LoadingDialog(context);
        // The loading dialog's cancel button dismisses it and calls sendComment again, which
        // starts a new submission with the current text.
        progressDialog.setCancelListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendComment();
            }
        });

        // Limits input to 100 characters through LimitTextWatcher, matching the "1-100" hint.
        emojiView.addTextChangedListener(new LimitTextWatcher(null, emojiView, 100));
        emojiView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only while the field holds at least one character;
                // whitespace-only text is caught later by the click handler.
                if (emojiView.getText().length() > 0) {
                    send.setEnabled(true);
                } else {
                    send.setEnabled(false);
                }
            }
        });

        emojiView.requestFocus();
        listeneSoftinput(findViewById(R.id.rootview));
    }


    /**
     * Hides both input surfaces; used when the list is touched.
     */
    public void dealInput() {
        inputMode = EmojiInputActivity.InputMode.MODE_HIDE;
        updateMode(inputMode);
    }

    /**
     * Pager for comment pages; it is created in initRequest and driven by load and refresh.
     */
    ListPager<TAllComment> request;

    private LoadingDialog progressDialog;
    /**
     * Local copy of the comment being sent. It is inserted into comments before the server list is
     * reloaded, and handleResult uses its id to avoid showing it twice.
     */
    private TComment submitComment;
    public View loadMoreView;

    /**
     * Flag read by softhide: true in soft-input and hide modes, false in emoji mode.
     */
    public boolean shuldchangepositioon = true;

    private void initRequest() {
        request = new ListPager<com.lorvelia.api.entity.list.TAllComment>(new PagedListLoader.PageLoader<List<TAllComment>>() {
            @Override
            public void loadPage(int page, boolean isCache, CallbackListener<List<TAllComment>> callback) {
                LiveProductApi api = new LiveProductApi();
                // Each page request lists comments for target type "2" on this diary, with the
                // page number from the pager and perPage as size.
                api.listComments("2", "0", diaryId, null, page, perPage, callback);
            }
        }, new CallbackListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((TDataResult<List<TAllComment>>) response);
            }

            @Override
            public void onCacheResponse(TDataResult cache) {

            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (context != null) {
                    // When AppUtils.getNetworkType returns 0, the error view is shown unless the
                    // server answered 404. In every other case only the loading view is hidden.
                    if (AppUtils.getNetworkType(context) == 0) {
                        hideLoadView();
                        if (error instanceof ApiException) {
                            ApiException apiException = (ApiException) error;
                            if (apiException.errorResult.getErrorCode() != 404) {
                                showNetErrorView();
                            }
                        } else {
                            showNetErrorView();
                        }
                    } else {
                        hideLoadView();
                    }
                }
            }

            // Appends one page to comments: each TAllComment adds its main comment, then its
            // non-null reply comments in order.
            public void handleResult(TDataResult<List<TAllComment>> loadNetData) {
                if (context != null) {
                    hideLoadView();
                    for (TAllComment allComment : loadNetData.getData()) {
                        // If the server now returns the comment added locally by insertComment,
                        // that local object is removed first, so it appears once, at the server's
                        // position.
                        if (submitComment != null && allComment.getComment().getId().equals(submitComment.getId())) {
                            comments.remove(submitComment);
                        }
                        comments.add(allComment.getComment());
                        for (TComment t : allComment.getRefComment()) {
                            if (t == null || t.getId() == null) {
                                continue;
                            }
                            if (submitComment != null && t.getId().equals(submitComment.getId())) {
                                comments.remove(submitComment);
                            }
                            comments.add(t);
                        }
                    }
                    if (loadNetData.getAllRows() >= 0) {
                        loadMoreView.setVisibility(View.GONE);
                    }
                    // Example: allRows 12 and 12 flattened rows gives 12 >= 12, so the footer is
                    // removed and no more-loading row remains.
                    if (comments.size() >= loadNetData.getAllRows()) {
                        stickyListHeadersListView.removeFooterView(loadMoreView);
                    }

                    allrows = loadNetData.getAllRows() + "";
                    adapter.notifyDataSetChanged();
                    // Only the message routes set fromMsg, so this scroll to MSG_CID happens only
                    // for them.
                    if (fromMsg != null) {


                        for (int i = 0; i < comments.size(); i++) {
                            if (comments.get(i).getId().equals(MSG_CID)) {
                                // i+1 accounts for the diary header, which occupies position 0 of
                                // the wrapped list.
                                stickyListHeadersListView.getWrappedList().setSelection(i+1 );
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void updateMode(EmojiInputActivity.InputMode inputMode) {
        // The emoji panel shows or hides through delayed runnables on mHandler. Emoji mode hides
        // the keyboard first and waits 150 ms, against 100 ms for hiding.
        switch (inputMode) {
            case MODE_SHOW_SOFTINPUT:
                shuldchangepositioon = true;
                mHandler.postDelayed(hideEmojiRun, 100);
                break;
            case MODE_SHOW_EMOJI:
                shuldchangepositioon = false;
                hideSoftInput();
                mHandler.postDelayed(showEmojiRun, 150);
                break;
            case MODE_HIDE:
                shuldchangepositioon = true;
                hideSoftInput();
                mHandler.postDelayed(hideEmojiRun, 100);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showEmojiImage:
                Log.i("osmd", "走不走" + inputMode.ordinal());
                // The emoji button toggles: from emoji mode it reopens the keyboard, and from hide
                // or soft-input mode it opens the emoji panel.
                switch (inputMode) {
                    case MODE_SHOW_EMOJI:
                        inputMode = EmojiInputActivity.InputMode.MODE_SHOW_SOFTINPUT;
                        showSoftInput(emojiView);
                        updateMode(inputMode);
                        break;
                    case MODE_HIDE:
                    case MODE_SHOW_SOFTINPUT:
                        inputMode = EmojiInputActivity.InputMode.MODE_SHOW_EMOJI;
                        updateMode(inputMode);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adapter over the shared comments list. Rows come from list_comment_list, and every row
     * reports the same header id, so a single sticky "回复" header sits above all comments.
     */
    class CommentAdapter extends BaseItemAdapter<CommentHolder, TComment> implements StickyListHeadersAdapter {

        public CommentAdapter(Context context, List<TComment> itemList) {
            super(context, itemList);
        }

        @Override
        public CommentHolder createViewHolder(View root, TComment item, int position) {
            CommentHolder holder = new CommentHolder();


            holder.commentTempView = root.findViewById(R.id.commentTempView);

            holder.time = (TextView) root.findViewById(R.id.commentTime);
            holder.content = (TextView) root.findViewById(R.id.commentContent);

            holder.userName = (TextView) root.findViewById(R.id.commentUserName);
            holder.userIcon = (ImageView) root.findViewById(R.id.commentUserIcon);
            return holder;
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.list_comment_list, null);
            return view;
        }

        @Override
        public void bindView(CommentHolder viewHolder, final TComment item, final int position) {

            String content = "";
            // Type "4" is a reply: its row shows commentTempView and prefixes the content with
            // "回复" and the parent author's name in grey HTML, before Html.fromHtml renders it.
            if (getItemAt(position).getCommentType().equals("4")) {
                viewHolder.commentTempView.setVisibility(View.VISIBLE);


                content = "回复<font color=#666666>" + getItemAt(position).getParentCommentUserName() + "</font>：" + getItemAt(position).getContent();
            } else {
                viewHolder.commentTempView.setVisibility(View.GONE);
                content = getItemAt(position).getContent();

            }
            viewHolder.time.setText(item.getcTime());
            viewHolder.content.setText(Html.fromHtml(content));
            viewHolder.userName.setText(getItemAt(position).getCommentUserName());
            // The default avatar is set first, so a reused row does not show the previous user's
            // picture while the new one loads.
            viewHolder.userIcon.setImageResource(R.drawable.icon_head_photo_default);
            TLocaleDiaryCommentActivity.this.imageLoader.displayImage(viewHolder.userIcon, getItemAt(position).getCommentUserIcon(), 360);

            viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the avatar full-screen in TCommBigPicActivity as a one-element
                    // "imageUrls" list; null or empty icons open nothing.
                    if (getItemAt(position).getCommentUserIcon() == null) {
                        return;
                    }
                    String commentUserIcon = getItemAt(position).getCommentUserIcon();
                    if (!TextUtils.isEmpty(commentUserIcon)) {
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(commentUserIcon);
                        Intent intent = new Intent(TLocaleDiaryCommentActivity.this, TCommBigPicActivity.class);
                        intent.putStringArrayListExtra("imageUrls", list);
                        startActivity(intent);

                    }
                }
            });
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh header on every call and keeps the last TextView in
            // txtCommentNumber, which insertComment updates with the count.
            View view = LayoutInflater.from(TLocaleDiaryCommentActivity.this.context).inflate(R.layout.locale_diarycomment_header, null);
            txtCommentNumber = (TextView) view.findViewById(R.id.txt_comment_num);
            txtCommentNumber.setText("回复");
            return view;
        }

        @Override
        public long getHeaderId(int position) {
            // Depends only on diaryId, so it is the same for every position and all rows share one
            // sticky header.
            return diaryId.charAt(0);
        }

    }

    /**
     * Per-row view references built by createViewHolder and filled in by bindView.
     */
    static class CommentHolder {
        TextView content;
        ImageView userIcon;
        TextView userName;
        TextView time;

        View commentTempView;
    }

    public void addListView(LinearLayout layout, TDiaryDetail diaryDetail) {
        addllistView(layout, diaryDetail);

    }

    public void addllistView(LinearLayout containerPronlistLayout, TDiaryDetail diaryDetail) {
        // Clears earlier rows first, so rebinding the same diary does not duplicate the item list.
        containerPronlistLayout.removeAllViews();
        List<TList> lists = diaryDetail.getLists();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < lists.size(); i++) {
            View child = inflater.inflate(R.layout.diary_list_item, null);
            // Every row after the first gets a 10 dp top margin, so there is no gap above the
            // first item.
            if (i > 0) {
                android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtil.dpToPx(10, context.getResources());
                child.setLayoutParams(params);

            }
            child.setBackgroundResource(R.drawable.rect_corner_translate_withe);
            TextView txtName = (TextView) child.findViewById(R.id.name);
            TextView txtBrand = (TextView) child.findViewById(R.id.txt_brand);
            TextView txtPrice = (TextView) child.findViewById(R.id.txt_price);
            child.setClickable(true);
            txtName.setText(lists.get(i).getName());
            // Brand and spec are shown together in parentheses, and the price gets a "￥ " prefix.
            txtBrand.setText("(" + lists.get(i).getBrand() + " " + lists.get(i).getSpec() + ")");
            txtPrice.setText("￥ " + lists.get(i).getPrice());
            containerPronlistLayout.addView(child);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppServices.getInstance().getSessionStore(context).getUserId();

                }
            });
        }
    }


    /**
     * Adds one ImageView per picture whose size string has the form "W*H". Each view gets the
     * screen width minus 24 dp, and its height comes from AppUtils.computeScaledSize for that
     * width.
     */
    public void setImags(LinearLayout imgsLayout, List<TPic> listPic, int maximgwidth) {
        int realwidth = DensityUtil.getScreenSize(this).get("w") - DensityUtil.dpToPx(24, getResources());
        for (TPic pic : listPic) {
            // Pictures with an empty, null or separator-less size are skipped, because the layout
            // needs both dimensions before the image loads.
            if ("".equals(pic.getSize()) || pic.getSize() == null || !pic.getSize().contains("*")) {
                continue;
            }
            // The separator is escaped because split takes a regex and "*" alone would be invalid;
            // "640*480" gives w 640 and h 480.
            String[] imgwh = pic.getSize().split("\\*");
            int w = Integer.parseInt(imgwh[0]);
            int h = Integer.parseInt(imgwh[1]);
            AppUtils.computeScaledSize(w, h, maximgwidth);
            int newVh = AppUtils.computeScaledSize(w, h, realwidth);
            LinearLayout.LayoutParams imgsparams = new LinearLayout.LayoutParams(realwidth, newVh);
            imgsparams.topMargin = DensityUtil.dpToPx(10, getResources());

            ImageView imgItem = new ImageView(context);
            imgItem.setLayoutParams(imgsparams);
            imgItem.setImageResource(com.lorvelia.assistant.activity.R.drawable.default_bg_e3e3e3);
            imgItem.setScaleType(ImageView.ScaleType.FIT_XY);
            imgsLayout.addView(imgItem);
            // URLs beginning with "http" load from the network; everything else, null included,
            // goes to displayLocalImage.
            if (pic.getorgUrl() != null && pic.getorgUrl().startsWith("http")) {
                imageLoader.displayImage(imgItem, pic.getorgUrl());
            } else {
                imageLoader.displayLocalImage(imgItem, pic.getorgUrl(), 0);
            }
        }
    }

    /**
     * Builds the request from the field text and the current reply target, prepares submitComment
     * with the user's session data so it can be shown before a reload, then posts it through
     * LiveApi.addComment.
     */
    public void sendComment() {
        if (TextUtils.isEmpty(emojiView.getText())) {
            ToastUtil.showToast("请输入1-100字内容");
            return;
        }
        iEvent.onEvent("3001225_4_7_1");
        submitComment = new TComment();
        submitComment.setContent(emojiView.getText().toString());
        progressDialog.show("正在提交");
        LiveApi api = new LiveApi();
        CallbackListener callbackListener = new CallbackListener() {


            @Override
            public void onResponse(Object response) {
                handleResult((TDataResult<TComment>) response);
            }

            @Override
            public void onCacheResponse(TDataResult cache) {

            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

                if (context != null) {
                    progressDialog.dismiss();
                    ToastUtil.showToast("提交失败");
                }
            }

            public void handleResult(TDataResult<TComment> loadNetData) {
                if (context != null) {
                    iEvent.onEvent("3001225_4_7_2");
                    progressDialog.dismiss();

                    // The server-assigned id is copied onto the local comment, so a later page
                    // load can recognise it and remove the duplicate in handleResult.
                    submitComment.setId(loadNetData.getData().getId());
                    Log.i("osmd","插入前：" + commentPosition);
                    // insertComment reads commentPosition, so the reset to -1 must come after this
                    // call.
                    insertComment(submitComment);
                    emojiView.setText("");
                    emojiView.setHint("请输入1-100字内容");
                    // Moving focus to the emoji layout pulls it off the text field before the
                    // keyboard and panel are hidden, leaving the input collapsed after a send.
                    emojiLayout.requestFocus();
                    hideSoftInput();
                    emojiLayout.setVisibility(View.GONE);
                    showEmoji.setImageResource(R.drawable.emoji_dismiss);
                    commentPosition = -1;

                    if (fromMsg != null) {
                        for (int i = 0; i < comments.size(); i++) {
                            if (comments.get(i).getId().equals(MSG_CID)) {
                                stickyListHeadersListView.getWrappedList().setSelection(i + 1);
                                break;
                            }
                        }
                    }
                }
            }
        };
        TLocaleCommentParameter tComParameter = new TLocaleCommentParameter();
        tComParameter.content = emojiView.getText().toString();
        tComParameter.tgt_type = "2";
        tComParameter.diaryId = diaryId;
        tComParameter.localeId = localeId;
        // ownerId is re-read from the intent here, so on the intent route it is null unless
        // "ownerid" was passed.
        ownerId = getIntent().getStringExtra("ownerid");
        tComParameter.user_id = AppServices.getInstance().getSessionStore(context).getUserId();
        tComParameter.ownerId = ownerId;
        // A selected row makes this a reply of type "4", with parent set to the selected comment
        // and its author.
        if (commentPosition != -1) {
            tComParameter.parent_comment_id = comments.get(commentPosition).getId();
            tComParameter.parent_comment_user_id = comments.get(commentPosition).getUserId();
            // When replying to a reply, ref points to that reply's own parent; when replying to a
            // top-level comment, ref equals parent. Either way, ref stays at thread-root level for
            // replies to top-level comments and to their direct replies.
            if (comments.get(commentPosition).getCommentType().equals("4")) {
                tComParameter.ref_comment_id = comments.get(commentPosition).getParentCommentId();
                tComParameter.ref_comment_user_id = comments.get(commentPosition).getParentCommentUserId();

                // These fields mirror the request so insertComment can find the thread and
                // bindView can show "回复 name".
                submitComment.setParentCommentId(comments.get(commentPosition).getId());
                submitComment.setParentCommentUserId(comments.get(commentPosition).getUserId());
                submitComment.setOriginalCommentId(comments.get(commentPosition).getParentCommentId());
                submitComment.setOriginalCommentUserId(comments.get(commentPosition).getParentCommentUserId());
                submitComment.setParentCommentUserName(comments.get(commentPosition).getCommentUserName());

                submitComment.setUserId(AppServices.getInstance().getSessionStore(context).getUser().getUserId());//客户端添加

            } else {
                tComParameter.ref_comment_id = tComParameter.parent_comment_id;
                tComParameter.ref_comment_user_id = tComParameter.parent_comment_user_id;

                submitComment.setCommentUserIcon(AppServices.getInstance().getSessionStore(context).getUser().getAvatar());//客户端添加
                submitComment.setCommentUserName(AppServices.getInstance().getSessionStore(context).getUser().getNick());//客户端添加
                submitComment.setUserId(AppServices.getInstance().getSessionStore(context).getUser().getUserId());//客户端添加

                submitComment.setParentCommentId(comments.get(commentPosition).getId());
                submitComment.setParentCommentUserId(comments.get(commentPosition).getUserId());
                submitComment.setOriginalCommentId(submitComment.getOriginalCommentId());
                submitComment.setOriginalCommentUserId(submitComment.getOriginalCommentUserId());
                submitComment.setParentCommentUserName(comments.get(commentPosition).getCommentUserName());

            }
            submitComment.setCommentUserIcon(AppServices.getInstance().getSessionStore(context).getUser().getAvatar());//客户端添加
            submitComment.setCommentUserName(AppServices.getInstance().getSessionStore(context).getUser().getNick());//客户端添加
            submitComment.setCommentType("4");
            tComParameter.tgt_type = "4";
        } else {
            // With no target the comment is top-level (type "2") and has no parent id, so
            // insertComment puts it at the top.
            tComParameter.tgt_type = "2";
            submitComment.setCommentType("2");
            submitComment.setCommentUserIcon(AppServices.getInstance().getSessionStore(context).getUser().getAvatar());//客户端添加
            submitComment.setCommentUserName(AppServices.getInstance().getSessionStore(context).getUser().getNick());//客户端添加
            submitComment.setUserId(AppServices.getInstance().getSessionStore(context).getUser().getUserId());//客户端添加

        }
        api.addComment(tComParameter, callbackListener);
    }

    /**
     * Places the sent comment into the visible list without a reload, labels its time "刚刚", and
     * scrolls to it.
     */
    public void insertComment(TComment comment) {
        Log.i("osmd", "插入评论：" + commentPosition + " " + comment.getCommentType() + " dd:" + comment.getParentCommentId());
        comment.setcTime("刚刚");
        int positionpost = -1;

        if (commentPosition != -1) {
            // insert after the last reply belonging to the selected comment
            positionpost = commentPosition;
            // Scans forward from the target for the last row whose parent or original id matches
            // the target's id. Example: [A, r1 of A, r2 of A, B] with target A at 0 ends with
            // positionpost 2, so the reply goes in at index 3.
            for (int i = commentPosition; i < comments.size(); i++) {
                if (comments.get(commentPosition).getId().equals(comments.get(i).getOriginalCommentId()) || comments.get(commentPosition).getId().equals(comments.get(i).getParentCommentId())) {
                    positionpost = i;
                }
            }

        }

        // Only top-level comments change the count, using the size before insertion: 5 rows gives
        // "6".
        if (comment.getCommentType().equals("2")) {
            allrows = (comments.size() + 1) + "";
        }
        if (txtCommentNumber != null) {
            txtCommentNumber.setText("回复" + "(" + allrows + ")");
        }

        // setSelection uses the same index as the list insert because the header offset shifts the
        // new row's list position to index+1.
        if (positionpost != -1) {
            comments.add(positionpost + 1, comment);
            adapter.notifyDataSetChanged();
            stickyListHeadersListView.getWrappedList().setSelection(positionpost + 1);
        }
        // A comment without a parent id is top-level and goes first; setSelection(1) is its
        // position just below the diary header.
        if (comment.getParentCommentId() == null) {
            comments.add(0, comment);
            adapter.notifyDataSetChanged();
            stickyListHeadersListView.getWrappedList().setSelection(1);
        }


    }

    /**
     * Fetches the locale diary by locale, user, diary and owner id for the message route. On
     * success it fills diaryDetail2 from the first diary and continues with setDataAndLoadComment.
     */
    public void getDiaryDetail() {

        CallbackListener callbackListener = new CallbackListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((TDataResult<TLocaleDetail>) response);
            }

            @Override
            public void onCacheResponse(TDataResult cache) {
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (context != null) {
                    // When getNetworkType is not 0, a 404 shows "该日记已被删除" and closes the activity
                    // on OK, while other failures show the network error view.
                    if (AppUtils.getNetworkType(context) != 0) {
                        hideLoadView();

                        if (error instanceof ApiException) {
                            ApiException apiException = (ApiException) error;
                            if (apiException.errorResult.getErrorCode() == 404) {
                                AppUtils.showOkDialog(TLocaleDiaryCommentActivity.this.context, "该日记已被删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                            }
                        } else {
                            hideLoadView();
                            showNetErrorView();
                        }
                    }
                }
                if (error instanceof ApiException) {
                }
            }

            public void handleResult(TDataResult<TLocaleDetail> loadNetData) {
                if (context != null) {
                    // An empty or missing diary list is treated like a deleted diary, with the
                    // same dialog and finish.
                    if (loadNetData.getData().getDiaryList() == null || loadNetData.getData().getDiaryList().size() <= 0) {
                        AppUtils.showOkDialog(TLocaleDiaryCommentActivity.this.context, "该日记已被删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });

                        return;
                    }
                    diaryDetail2 = loadNetData.getData().getDiaryList().get(0);
                    if (diaryDetail2 != null) {
                        setDataAndLoadComment();
                    }


                }

            }
        };

        LiveApi api = new LiveApi();
        api.getLocaleDiary(localeId, AppServices.getInstance().getSessionStore(context).getUserId(), diaryId, true, ownerId, null, callbackListener);

    }

    /**
     * Binds the adapter and header from diaryDetail2, then starts the comment request. Both entry
     * routes must set diaryDetail2 before calling it.
     */
    public void setDataAndLoadComment() {
        adapter = new CommentAdapter(context, comments);
        stickyListHeadersListView.setAdapter(adapter);
        // 设置数据
        txtTime.setText(AppUtils.formatChineseDate(Long.parseLong(diaryDetail2.getOtime() + "000")));

        if (TextUtils.isEmpty(diaryDetail2.getSubTagName())) {
            // INVISIBLE rather than GONE keeps the sub-tag's space in the header layout when the
            // value is empty.
            txtSubProgress.setVisibility(View.INVISIBLE);
        } else {
            txtSubProgress.setText(diaryDetail2.getSubTagName() + "");
        }

        txtContent.setText(diaryDetail2.getContent() + "");
        // Images and item lists are optional, so each is built only when present.
        if (diaryDetail2.getImgs() != null) {
            setImags(imgContaner, diaryDetail2.getImgs(), imgWith);
        }
        if (diaryDetail2.getLists() != null) {
            addListView(listContainer, diaryDetail2);
        }
        showLoadView();
        request.refresh();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // A NullPointerException from the superclass focus handling is caught and ignored here, so
        // a focus change does not end the activity.
        try {
            super.onWindowFocusChanged(hasFocus);
        } catch (NullPointerException e) {
        }
    }

}
