/*
 * Shows the comment thread for one locale, named by the "localeid" intent extra, loading it page
 * by page through a ListPager. It lets the user post either a top-level comment or a reply to a
 * tapped row. Each page is flattened into the shared comments list: each top-level comment is
 * followed by its ref comments, and the inner CommentAdapter draws the rows from that list.
 * commentPosition ties the list tap, the input hint, sendComment and insertComment together, with
 * -1 meaning a top-level comment. After a successful post, a local copy of the comment is inserted
 * at once, and a later page carrying the same server id replaces that copy. Keyboard and
 * emoji-panel switching goes through the inherited inputMode and updateMode.
 */
package com.lorvelia.steward.ui.locale;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lorvelia.api.LiveApi;
import com.lorvelia.api.LiveProductApi;
import com.lorvelia.api.entity.list.TAllComment;
import com.lorvelia.api.entity.list.TComment;
import com.lorvelia.api.entity.locale.TLocaleCommentParameter;
import com.lorvelia.api.network.ApiException;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.emoji.EmojiRelativelayout;
import com.lorvelia.emoji.view.EmojiconTextView;
import com.lorvelia.steward.adapter.BaseItemAdapter;
import com.lorvelia.steward.callback.LoadingDialog;
import com.lorvelia.steward.paging.ListPager;
import com.lorvelia.steward.paging.PagedListLoader;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.PageingListView;
import com.lorvelia.steward.custom.TParentFocusEmojiView;
import com.lorvelia.steward.ui.list.ListHelper;
import com.lorvelia.steward.ui.pic.TCommBigPicActivity;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the emoji toggle image and the send button through onClick. Touches on the
 * edit text arrive through onTouch, and the soft-input, emoji and list hooks come from
 * EmojiInputActivity.
 */
public class TLocaleCommentActivity extends EmojiInputActivity implements View.OnClickListener {

    /**
     * Shown while a comment is being submitted and dismissed by both submit callbacks. Its cancel
     * listener, set in initView, calls sendComment again.
     */
    private LoadingDialog progressDialog;
    private EmojiRelativelayout emojiLayout;
    private ImageView showEmoji;
    private TParentFocusEmojiView emojiView;

    /**
     * Local copy of the comment being sent, rebuilt on each send. It gets the server id on
     * success, and page responses remove it from comments when they deliver a row with that id.
     */
    private TComment submitComment;
    /**
     * Row picked by delete(id) and removed from comments when the delete succeeds.
     */
    private TComment deleteComment;


    /**
     * Flat list shared by the adapter, the pager callback, sendComment and insertComment.
     * Positions from list clicks index straight into it.
     */
    private List<TComment> comments;
    private CommentAdapter adapter;

    private PageingListView listView;
    /**
     * Created in initRequest. initData resets and refreshes it, onReload refreshes it, and the
     * list footer calls loadMore on it.
     */
    ListPager<TAllComment> request;


    /**
     * Read by the page loader on every request. It is 30 by default and raised to 1000 in initData
     * when the screen is opened from a message.
     */
    private int perPage = 30;

    private String localeId;
    private String ownerId;

    private int inType;

    /**
     * Reply target. -1 means a top-level comment; any other value is an index into comments. It is
     * reset after each successful post and by softhide.
     */
    private int commentPosition = -1;

    /**
     * True in MODE_HIDE and MODE_SHOW_SOFTINPUT and false in MODE_SHOW_EMOJI. softhide only clears
     * the reply target while this is true, so switching to the emoji panel keeps the target.
     */
    private boolean shuldchangepositioon = true;

    private boolean addSuccess = false;

    private TextView send;

    private boolean fromMsg;// 从消息跳转过来

    private String MSG_CID;// 从消息跳转来的commentid

    private String MSG_LOCALEID;

    private String MSG_LOCALE_OWNERID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localecomment);

        // initView must run first, because initData uses listView, emojiView and the other views
        // it looks up.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onPageResume(this, "1_20250_5_10012");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only shows a short toast for the reported keyboard state; nothing else changes here.
        if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
            Toast.makeText(this, "keyboard visible", Toast.LENGTH_SHORT).show();
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            Toast.makeText(this, "keyboard hidden", Toast.LENGTH_SHORT).show();
        }

    }


    // 显示或隐藏表情面板
    @Override
    void updateEmoji(boolean isShow) {
        // Checks the current visibility first, so the fade animation plays only when the panel
        // actually changes state. The toggle icon is updated on every call.
        Animation anim = null;
        if (isShow) {
            if (emojiLayout.getVisibility() != View.VISIBLE) {
                anim = AnimationUtils.loadAnimation(context, R.anim.alpha_in_from_zero);
                emojiLayout.setVisibility(View.VISIBLE);
                emojiLayout.startAnimation(anim);
            }
            showEmoji.setImageResource(R.drawable.emoji_show);
        } else {
            if (emojiLayout.getVisibility() != View.GONE) {
                anim = AnimationUtils.loadAnimation(context, R.anim.alpha_out_from_one);
                emojiLayout.setVisibility(View.GONE);
                emojiLayout.startAnimation(anim);
            }
            showEmoji.setImageResource(R.drawable.emoji_dismiss);

        }
    }

    @Override
    void onItemClick(int id) {
        if (id != -1) {
            // Scrolls so the row above the tapped one sits at the top, clamped at 0. For example,
            // id 5 selects row 4 and id 0 selects row 0. id must be a valid index into comments.
            final int pos = id - 1 < 0 ? 0 : id - 1;
            listView.setSelection(pos);
            emojiView.setHint("回复 " + comments.get(id).getCommentUserName() + ":");
        }

    }

    /**
     * Receives the position that the list click posts with a 100 ms delay, and replays onItemClick
     * with it to scroll and set the reply hint again.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onItemClick(msg.arg1);
        }

    };

    @Override
    void softhide() {
        // Runs when the keyboard hides. The reply target is dropped only if nothing is typed, the
        // emoji panel is closed, and the last mode was not MODE_SHOW_EMOJI.
        if (TextUtils.isEmpty(emojiView.getText()) && emojiLayout.getVisibility() != View.VISIBLE
                && shuldchangepositioon) {
            commentPosition = -1;
            emojiView.setHint("请输入1-100字内容");
            Log.i("osmd", "偶数目的:甚至dddddd");
        }
    }

    @Override
    void onTouchDown() {
        // Any touch-down reported by the parent switches to keyboard mode, which also hides the
        // emoji panel.
        inputMode = InputMode.MODE_SHOW_SOFTINPUT;
        updateMode(inputMode);
    }

    /**
     * 接收传过来的localeid
     */

    @Override
    public void initData() {

        // Created before any early finish. The pager callback and the adapter both work on this
        // same list instance, so it must not be replaced later.
        comments = new ArrayList<TComment>();

        // finish() does not stop this method. The else branches are what keep the rest of the
        // setup from running when the extra is missing.
        if (!getIntent().hasExtra("localeid")) {
            ToastUtil.showToast("请传入TConstant.LOCALE_ID：localeid");
            finish();
        } else {
            localeId = getIntent().getStringExtra("localeid");
            ownerId = getIntent().getStringExtra("ownerid");

            // A present but empty or null "localeid" also closes the screen, with a different
            // toast.
            if (TextUtils.isEmpty(localeId)) {
                ToastUtil.showToast("该日记已被删除");
                finish();
            } else {
                fromMsg = getIntent().getBooleanExtra("frommsg", false);
                if (fromMsg) {// 从消息跳转过来时取出要定位的commentid
                    MSG_CID = getIntent().getStringExtra("commentid");
                    // Because the loader reads perPage when each page is requested, message-opened
                    // screens ask for up to 1000 rows per page. The target comment is then
                    // searched for in what arrives.
                    perPage = 1000;
                }


                // request must exist before reset and refresh. refresh starts the first page load,
                // whose callback fills comments and notifies the adapter created just below.
                initRequest();
                request.reset();
                request.refresh();

                adapter = new CommentAdapter(context, comments);// 初始化评论的adapter
                listView.setAdapter(adapter);

                listView.setPageingListener(new PageingListView.OnLoadMoreListener() {

                    @Override
                    public void onLoadMore() {
                        // Shows the footer loading state before asking the pager for the next
                        // page.
                        listView.setLoadingMore(true);
                        request.loadMore();
                    }
                });
                listView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Any touch on the list hides both the keyboard and the emoji panel.
                        // Returning false lets the list still handle scrolling and item clicks.
                        dealInput();
                        return false;
                    }
                });
                listView.setEmptyView(showEmptyView(R.drawable.empty_comment, "暂时还没有回复哦"));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        statisticser.trackEvent("diary_comment_lou", context);
                        // The clicked position is used directly as the comments index for the
                        // reply target. The same index is read again in sendComment and
                        // insertComment.
                        commentPosition = position;
                        // 把输入框提示改为对该评论的回复
                        emojiView.setHint("回复 " + comments.get(commentPosition).getCommentUserName() + ":");
                        emojiView.requestFocus();
                        // The position is also delivered through handler 100 ms later, which
                        // scrolls and resets the hint after the keyboard request below.
                        Message msg = Message.obtain();
                        msg.arg1 = commentPosition;
                        handler.sendMessageDelayed(msg, 100);
                        // 点击评论时弹出键盘
                        showSoftInput();

                    }
                });
                send = (TextView) findViewById(R.id.confirmBut);

                emojiView.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The send button is enabled whenever any text is present. Whitespace-only
                        // text still enables it, but sendComment rejects such text.
                        if (emojiView.getText().length() > 0) {
                            send.setEnabled(true);
                        } else {
                            send.setEnabled(false);
                        }

                    }
                });

                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                        // Returning false leaves long presses unconsumed; nothing happens on a
                        // long press.
                        return false;
                    }
                });



                // 显示正在加载
                showLoadView();

            }
        }
    }

    /**
     * Escapes HTML special characters so that user text can be embedded in the markup bindView
     * passes to Html.fromHtml. Null passes through as null.
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(emojiView, 0);
    }

    /**
     * Switches to MODE_HIDE, which hides the keyboard and, after 100 ms, the emoji panel.
     */
    public void dealInput() {
        inputMode = InputMode.MODE_HIDE;
        updateMode(inputMode);

    }

    /**
     * Caches the child views of one row, looked up once in createViewHolder.
     */
    static class CommentViewHolder {
        View tempView;
        ImageView userIcon;
        TextView userName;
        EmojiconTextView content;
        TextView time;
        TextView listLayout;
        TextView diaryInfo;
        TextView diaryInfoTime;
        LinearLayout diaryInfoLayout;
        LinearLayout rightInfoLayout;
    }

    /**
     * The three overrides supply the row layout, the view lookups and the per-row binding for the
     * shared comments list.
     */
    class CommentAdapter extends BaseItemAdapter<CommentViewHolder, TComment> {
        public CommentAdapter(Context context, List<TComment> oriData) {
            super(context, oriData);
        }

        @Override
        public CommentViewHolder createViewHolder(View view, TComment contentBean, int i) {
            CommentViewHolder holder = new CommentViewHolder();
            holder.tempView = view.findViewById(R.id.commentTempView);
            holder.time = (TextView) view.findViewById(R.id.commentTime);
            holder.content = (EmojiconTextView) view.findViewById(R.id.commentContent);
            holder.userName = (TextView) view.findViewById(R.id.commentUserName);
            holder.userIcon = (ImageView) view.findViewById(R.id.commentUserIcon);
            holder.listLayout = (TextView) view.findViewById(R.id.clistlayout);
            holder.diaryInfo = (TextView) view.findViewById(R.id.diaryinfo);
            holder.diaryInfoTime = (TextView) view.findViewById(R.id.diaryinfotime);
            holder.diaryInfoLayout = (LinearLayout) view.findViewById(R.id.diary_info_layout);
            holder.rightInfoLayout = (LinearLayout) view.findViewById(R.id.right_layout_info);
            return holder;
        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
            return layoutInflater.inflate(R.layout.locale_comment_item, null);
        }

        @Override
        public void bindView(CommentViewHolder holder, final TComment comment, final int position) {
            String commentContent = "";

            // Type "4" marks a reply. It shows the indent view and prefixes the reply marker with
            // the parent author's name in grey. For example, parent "Ann" and content "hi" give
            // "回复 <font color=#666666>Ann</font>：hi". getCommentType must not be null here.
            if (getItemAt(position).getCommentType().equals("4")) {
                holder.tempView.setVisibility(View.VISIBLE);
                commentContent = "回复 <font color=#666666>" + htmlText(getItemAt(position).getParentCommentUserName())
                        + "</font>：" + htmlText(getItemAt(position).getContent());
            } else {
                holder.tempView.setVisibility(View.GONE);
                commentContent = htmlText(getItemAt(position).getContent());
            }

            // Server rows show the server time text. Rows added by insertComment show the "刚刚"
            // text set there.
            holder.time.setText(comment.getcTime());
            holder.content.setText(Html.fromHtml(commentContent));
            holder.userName.setText(getItemAt(position).getCommentUserName());
            // The default head image is set first so a recycled row never keeps another user's
            // avatar. imageLoader below then loads the real icon.
            holder.userIcon.setImageResource(R.drawable.icon_head_photo_default);

            String commentType = getItemAt(position).getCommentType();

            // Diary info is shown only for types "1" and "2" with a non-empty scene id and a
            // non-empty diary_otime. Appending "000" turns seconds into milliseconds, so a value
            // of 12 becomes 12000. If parseLong meets non-digit text, it throws.
            if (getItemAt(position).getSceneId() != null && !"".equals(getItemAt(position).getSceneId()) && (commentType.equals("1") || commentType.equals("2"))
                    && !TextUtils.isEmpty(getItemAt(position).getDiary_otime())) {
                holder.diaryInfo.setVisibility(View.VISIBLE);
                holder.rightInfoLayout.setVisibility(View.VISIBLE);
                holder.diaryInfoLayout.setVisibility(View.VISIBLE);
                holder.listLayout.setVisibility(View.GONE);
                String date = AppUtils.formatIsoDate(Long.parseLong(getItemAt(position).getDiary_otime() + "000"));
                // With split parts Y, M and D, the text becomes "M月D日", then a newline, then "Y年".
                // If there are fewer than three parts, the text views keep their old content.
                String[] split = date.split("-");
                if (split.length > 2) {
                    String format = split[1] + "月" + split[2] + "日" + "\n" + split[0] + "年";
                    holder.diaryInfo.setText(getItemAt(position).getTagName());
                    holder.diaryInfoTime.setText(format);
                }
            } else {
                holder.diaryInfo.setVisibility(View.GONE);
                holder.rightInfoLayout.setVisibility(View.GONE);
            }
            holder.diaryInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    statisticser.trackEvent("diary_click_detail", TLocaleCommentActivity.this);
                    // frommsg is passed here as the string "allcomment", not as a boolean.
                    // diary_id is only added when the row has a non-empty diary id.
                    Intent intent = new Intent(TLocaleCommentActivity.this, TLocaleDiaryCommentActivity.class);
                    intent.putExtra("localeid", localeId);
                    intent.putExtra("index", 0);
                    intent.putExtra("frommsg", "allcomment");
                    intent.putExtra("commentid", comment.getId());
                    intent.putExtra("ownerid", comment.getOwnerId());
                    if (getItemAt(position).getDiaryId() != null && !getItemAt(position).getDiaryId().equals("")) {
                        intent.putExtra("diary_id", getItemAt(position).getDiaryId());
                    }
                    iEvent.onEvent("3001225_4_6_3");
                    startActivity(intent);

                }
            });
            // Type "3" with a scene id shows the list entry instead of the diary block. The else
            // branch recomputes rightInfoLayout with the same test used above, so this block has
            // the final say on listLayout and rightInfoLayout for recycled rows.
            if (getItemAt(position).getSceneId() != null && !"".equals(getItemAt(position).getSceneId()) && getItemAt(position).getCommentType().equals("3")) {
                holder.listLayout.setVisibility(View.VISIBLE);
                holder.rightInfoLayout.setVisibility(View.VISIBLE);
                holder.diaryInfo.setVisibility(View.GONE);
                holder.diaryInfoLayout.setVisibility(View.GONE);
            } else {
                holder.listLayout.setVisibility(View.GONE);
                //清单信息的显示
                if (getItemAt(position).getSceneId() != null && !"".equals(getItemAt(position).getSceneId()) && (commentType.equals("1") || commentType.equals("2"))
                        && !TextUtils.isEmpty(getItemAt(position).getDiary_otime())) {
                    holder.rightInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.rightInfoLayout.setVisibility(View.GONE);
                }
            }

            holder.listLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iEvent.onEvent("3001225_4_6_3");
                    // The last argument is "1" when the row owner is the logged-in user and "0"
                    // otherwise. The row's owner id must not be null.
                    ListHelper.openAllList((Context) TLocaleCommentActivity.this, getItemAt(position).getSceneId(), getItemAt(position).getOwnerId(), getItemAt(position).getOwnerId()
                            .equals(AppServices.getInstance().getSessionStore(getApplicationContext()).getUserId()) ? "1" : "0");
                }
            });

            imageLoader.loadImage(holder.userIcon, getItemAt(position).getCommentUserIcon(), 360);
            holder.userIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the big-picture viewer with a one-element URL list. A null or empty
                    // icon URL does nothing.
                    if (getItemAt(position).getCommentUserIcon() != null) {
                        String iconurl = getItemAt(position).getCommentUserIcon();
                        if (!TextUtils.isEmpty(iconurl)) {
                            ArrayList<String> url = new ArrayList<String>();
                            url.add(iconurl);
                            Intent intent = new Intent(TLocaleCommentActivity.this, TCommBigPicActivity.class);
                            intent.putStringArrayListExtra("imageUrls", url);
                            startActivity(intent);
                        }
                    }

                }
            });

        }
    }

    /**
     * 弹出正在提交dialog
     */
    public void sendComment() {
        // Text that is empty after trimming is rejected with a toast and nothing is sent. Text
        // that is sent is not trimmed.
        if (emojiView.getText() == null || TextUtils.isEmpty(emojiView.getText().toString().trim())) {
            ToastUtil.showToast("不能发送空白回复");
        } else {
            iEvent.onEvent("3001225_4_6_1");

            submitComment = new TComment();
            submitComment.setContent(emojiView.getText().toString());


            // Shown before the request starts. Each callback dismisses it only while context is
            // non-null.
            progressDialog.show("正在提交");

            LiveApi liveApi = new LiveApi();

            CallbackListener callback = new CallbackListener<TComment>() {
                @Override
                public void onResponse(TDataResult<TComment> response) {
                    if (context != null) {
                        // The tracking event depends on commentPosition when the response arrives,
                        // which is still the value used to build the request.
                        if (commentPosition == -1)
                            statisticser.trackEvent("diary_comment_success", context);
                        else
                            statisticser.trackEvent("diary_comment_lou_success", context);
                        iEvent.onEvent("3001225_4_6_2");
                        progressDialog.dismiss();
                        // Copying the server id lets a later page that contains this comment drop
                        // the local copy in initRequest. response.getData() must not be null.
                        submitComment.setId(response.getData().getId());// 记录服务端返回的评论id
                        submitComment.setcTime(AppUtils.formatChineseDate(System.currentTimeMillis()));
                        // insertComment reads commentPosition, so the reset to -1 further down has
                        // to come after this call. Moving it earlier would send every reply to the
                        // top of the list.
                        insertComment(submitComment);// 直接添加到list里面

                        emojiView.setText("");
                        emojiView.setHint("请输入1-100字内容");
                        emojiLayout.requestFocus();
                        hideSoftInput();

                        // Hides the emoji panel 100 ms later, after the keyboard hide request,
                        // matching the timing used by updateMode.
                        mHandler.postDelayed(hideEmojiRun, 100);
                        if (emojiLayout.getVisibility() == View.VISIBLE) {
                            emojiView.performClick();
                        }
                        commentPosition = -1;
                        addSuccess = true;
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (context != null) {
                        progressDialog.dismiss();
                        ToastUtil.showToast("提交失败");
                    }
                }

                @Override
                public void onCacheResponse(TDataResult response) {

                }
            };


            // tgt_type starts as "1" and is overwritten in both branches below. Every other field
            // comes from the screen's locale and owner ids and the session user.
            TLocaleCommentParameter parame = new TLocaleCommentParameter();
            parame.content = emojiView.getText().toString();
            parame.tgt_type = "1";
            parame.localeId = localeId;
            parame.user_id = AppServices.getInstance().getSessionStore(context).getUserId();
            parame.ownerId = ownerId;

            // parent_* is always the tapped row. For a row that is already a reply, ref_* is that
            // row's own parent; otherwise ref_* equals parent_*. Replying to top-level A gives
            // parent A and ref A. Replying to reply B under A gives parent B and ref A.
            if (commentPosition != -1) {// 是对评论的回复
                parame.parent_comment_id = comments.get(commentPosition).getId();
                parame.parent_comment_user_id = comments.get(commentPosition).getUserId();

                if (comments.get(commentPosition).getCommentType().equals("4")) {// 当前对评论的回复的评论也是回复
                    parame.ref_comment_id = comments.get(commentPosition).getParentCommentId();
                    parame.ref_comment_user_id = comments.get(commentPosition).getParentCommentUserId();

                    submitComment.setParentCommentId(comments.get(commentPosition).getId());
                    submitComment.setParentCommentUserId(comments.get(commentPosition).getUserId());

                    submitComment.setOriginalCommentId(comments.get(commentPosition).getParentCommentId());
                    submitComment.setOriginalCommentUserId(comments.get(commentPosition).getParentCommentUserId());
                    // The parent author's name is what bindView shows after the reply marker for
                    // this local row.
                    submitComment.setParentCommentUserName(comments.get(commentPosition).getCommentUserName());
                    submitComment.setParentCommentUserId(comments.get(commentPosition).getUserId());
                    submitComment.setUserId(AppServices.getInstance().getSessionStore(context).getUser().getUserId());

                } else {
                    parame.ref_comment_id = parame.parent_comment_id;
                    parame.ref_comment_user_id = parame.parent_comment_user_id;

                    submitComment.setCommentUserIcon(AppServices.getInstance().getSessionStore(context).getUser().getAvatar());
                    submitComment.setCommentUserName(AppServices.getInstance().getSessionStore(context).getUser().getUsername());

                    submitComment.setUserId(AppServices.getInstance().getSessionStore(context).getUser().getUserId());

                    submitComment.setParentCommentId(comments.get(commentPosition).getId());
                    submitComment.setParentCommentUserId(comments.get(commentPosition).getUserId());

                    submitComment.setOriginalCommentId(comments.get(commentPosition).getOriginalCommentId());
                    submitComment.setOriginalCommentUserId(comments.get(commentPosition).getOriginalCommentUserId());
                    submitComment.setParentCommentUserName(comments.get(commentPosition).getCommentUserName());

                }

                // These lines run for both reply cases, so the nickname here overwrites the
                // username set in the non-reply branch above.
                submitComment.setCommentUserIcon(AppServices.getInstance().getSessionStore(context).getUser().getAvatar());
                submitComment.setCommentUserName(AppServices.getInstance().getSessionStore(context).getUser().getNick());
                submitComment.setCommentType("4");
                parame.tgt_type = "4";

            } else {// 是评论楼主

                // A top-level comment leaves parentCommentId null. insertComment relies on that
                // null to put the row at the top.
                parame.tgt_type = "1";
                submitComment.setCommentType("1");
                submitComment.setCommentUserIcon(AppServices.getInstance().getSessionStore(context).getUser().getAvatar());
                submitComment.setCommentUserName(AppServices.getInstance().getSessionStore(context).getUser().getNick());
                submitComment.setUserId(AppServices.getInstance().getSessionStore(context).getUser().getUserId());

            }
            // Sent only after every field of parame and submitComment is set. The callback reads
            // submitComment when the response arrives.
            liveApi.addComment(parame, callback);

        }

    }

    private void initRequest() {
        // The loader is called with a page number for refresh and load-more. Each call lists
        // comments for localeId with fixed filter arguments and the current perPage.
        request = new ListPager<TAllComment>(new PagedListLoader.PageLoader<List<TAllComment>>() {

            @Override
            public void loadPage(int page, boolean isRefresh, CallbackListener<List<TAllComment>> callback) {
                LiveProductApi liveProductApi = new LiveProductApi();
                liveProductApi.listComments("1,2,3", "1", null, localeId, page, perPage, callback);
            }

        }, new CallbackListener<List<TAllComment>>() {

            @Override
            public void onResponse(TDataResult<List<TAllComment>> response) {
                if (context != null) {
                    hideLoadView();

                    // Pages are appended without clearing the list; onReload clears it before
                    // refreshing. Each entry adds its comment first and then its ref comments, so
                    // replies follow their top-level comment.
                    for (TAllComment allComment : response.getData()) {
                        if (allComment.getComment() != null) {//评论不为空，做判断
                            // A server row with the same id as the local copy removes that copy
                            // before the server row is added, so the comment is not listed twice.
                            if (submitComment != null && allComment.getComment().getId().equals(submitComment.getId())) {//与本地提交的评论id相同则移除本地那条
                                comments.remove(submitComment);
                            }
                            comments.add(allComment.getComment());//添加评论
                        }
                        if (allComment.getRefComment() != null) {//回复不为空，做判断
                            for (TComment tComment : allComment.getRefComment()) {//依次做回复列表的判断
                                if (submitComment != null && tComment.getId().equals(submitComment.getId())) {//与本地提交的评论id相同则移除本地那条
                                    comments.remove(submitComment);
                                }
                                comments.add(tComment);//添加回复
                            }
                        }
                    }
                    if (comments.size() == 0) {
                    }


                    // Paging stops once the server's total row count is at or below the list size.
                    // For example, with a total of 45, a first page of 30 leaves more to load, and
                    // 45 rows end paging.
                    if (response.getAllRows() <= comments.size()) {// 已加载全部记录
                        listView.setHasMore(false);
                    } else {
                        listView.setHasMore(true);
                    }
                    adapter.notifyDataSetChanged();

                    // After each page, the first row whose id matches the message's comment id is
                    // selected and made the reply target, with its author's name in the hint.
                    if (fromMsg) {// 是消息跳转过来的看看数据里有没有这个评论
                        for (int i = 0; i < comments.size(); i++) {
                            if (comments.get(i).getId().equals(MSG_CID)) {
                                listView.setSelection(i);
                                commentPosition = i;
                                emojiView.setHint("回复 " + comments.get(i).getCommentUserName() + ":");
                                break;
                            }

                        }

                    }

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (context != null) {
                    // When getNetworkType returns nonzero, only the loading view is hidden. When
                    // it returns 0, a 404 ApiException leaves the views as they are, and any other
                    // error shows the network-error view.
                    if (AppUtils.getNetworkType(TLocaleCommentActivity.this.context) != 0) {
                        hideLoadView();
                    } else if (error instanceof ApiException) {
                        if (((ApiException) error).errorResult.getErrorCode() != 404) {
                            showNetErrorView();
                        }
                    } else {
                        showNetErrorView();
                    }
                }
            }

            @Override
            public void onCacheResponse(TDataResult response) {
            }
        });
    }

    @Override
    public void updateMode(InputMode mode) {
        // The emoji panel changes are posted through mHandler after the keyboard request.
        // MODE_SHOW_SOFTINPUT only hides the panel; it does not open the keyboard itself.
        switch (mode) {
            case MODE_HIDE:
                shuldchangepositioon = true;
                hideSoftInput();
                mHandler.postDelayed(hideEmojiRun, 100);
                break;
            case MODE_SHOW_EMOJI:
                shuldchangepositioon = false;
                hideSoftInput();// 隐藏软键盘
                mHandler.postDelayed(showEmojiRun, 150);

                break;
            case MODE_SHOW_SOFTINPUT:
                shuldchangepositioon = true;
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
                // The toggle alternates between modes. From hidden or keyboard mode it opens the
                // emoji panel; from the emoji panel it opens the keyboard on emojiView.
                switch (inputMode) {
                    case MODE_HIDE:
                    case MODE_SHOW_SOFTINPUT:
                        inputMode = InputMode.MODE_SHOW_EMOJI;
                        updateMode(inputMode);
                        break;
                    case MODE_SHOW_EMOJI:
                        inputMode = InputMode.MODE_SHOW_SOFTINPUT;
                        showSoftInput(emojiView);
                        updateMode(inputMode);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.confirmBut:
                sendComment();

                break;
            default:
                break;
        }
    }

    public void insertComment(TComment comment) {

        // Overwrites the time text set in the submit callback.
        comment.setcTime("刚刚");
        int insertPosition = -1;
        if (commentPosition != -1) {
            // 插入到被回复评论的最后一条回复之后
            insertPosition = commentPosition;
            // Scans from the target row to the end and keeps the last row whose original or parent
            // id is the target's id. For [A, r1 under A, r2 under A, B], a reply to A at 0 finds
            // index 2 and is inserted at 3. With no replies, the new row goes right after the
            // target.
            for (int i = commentPosition; i < comments.size(); i++) {
                if (comments.get(commentPosition).getId().equals(comments.get(i).getOriginalCommentId())
                        || comments.get(commentPosition).getId().equals(comments.get(i).getParentCommentId())) {
                    insertPosition = i;
                }

            }
        }
        if (insertPosition != -1) {
            comments.add(insertPosition + 1, comment);
            adapter.notifyDataSetChanged();
            listView.setSelection(insertPosition + 1);
        }
        // Only top-level comments reach this check with a null parent id; they are added at index
        // 0 and the list scrolls to the top.
        if (comment.getParentCommentId() == null) {
            comments.add(0, comment);
            adapter.notifyDataSetChanged();
            listView.setSelection(0);
        }
    }


    @Override
    public void initView() {
        listView = (PageingListView) findView(R.id.listListItem);
        emojiView = (TParentFocusEmojiView) findView(R.id.refEditView);
        emojiLayout = (EmojiRelativelayout) findView(R.id.emojiLayout);
        // Links the emoji panel to the edit text it fills.
        emojiLayout.setmEditText(emojiView);
        findViewById(R.id.confirmBut).setOnClickListener(this);

        progressDialog = new LoadingDialog(context);
        progressDialog.setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendComment();
            }
        });

        showEmoji = (ImageView) findViewById(R.id.showEmojiImage);
        showEmoji.setOnClickListener(this);
        emojiView.setOnClickListener(this);
        emojiView.setHint("请输入1-100字内容");
        // Touches on the edit text go to onTouch below, which switches to keyboard mode on
        // touch-down.
        emojiView.setOnTouchListener(this);
        // Passes the edit text and a limit of 100 to LimitTextWatcher; the default hint also gives
        // 100 as the upper bound.
        emojiView.addTextChangedListener(new LimitTextWatcher(null, emojiView, 100));

        listeneSoftinput(findViewById(R.id.rootview));

        findViewById(R.id.rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background while the emoji panel is open clicks the toggle, which
                // switches to keyboard mode. The keyboard is then hidden.
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    showEmoji.performClick();
                }
                hideSoftInput();
            }
        });

        findViewById(R.id.linear_empty).setClickable(false);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touch-down changes the mode. Returning false leaves focus and caret handling to the
        // edit text.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                inputMode = InputMode.MODE_SHOW_SOFTINPUT;
                updateMode(inputMode);
                break;

            default:
                break;
        }

        return false;
    }

    @Override
    protected void onReload() {
        super.onReload();
        // Clears the list before refreshing, because the page callback only appends.
        // setLoadingMore(false) resets the footer.
        comments.clear();
        adapter.notifyDataSetChanged();
        request.refresh();
        listView.setLoadingMore(false);

        // 显示正在加载
        showLoadView();
    }

    /**
     * On success this removes the deleteComment field, which is set here to the loaded row with
     * this id.
     */
    public void delete(String id) {// 删除评论
        // Only the first row with a matching id is stored. If none matches, deleteComment keeps
        // whatever it held before.
        for (TComment c : comments) {
            if (TextUtils.equals(id, c.getId())) {
                deleteComment = c;
                break;
            }
        }
        LiveApi liveApi = new LiveApi();

        // Sends a one-element id array. On success it shows the server's message text and removes
        // the stored row. Errors change nothing.
        liveApi.deleteComments(new String[]{id}, new CallbackListener<String>() {
            @Override
            public void onResponse(TDataResult<String> response) {
                if (context != null) {
                    ToastUtil.showToast(response.getData());
                    progressDialog.dismiss();
                    comments.remove(deleteComment);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onCacheResponse(TDataResult response) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("osmd", "哈哈哈哈");
        // Touches that no view consumed hide the keyboard of the focused view. Without a focused
        // view, the default handling applies.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus == null) {
            return super.onTouchEvent(event);
        }
        return imm.hideSoftInputFromWindow(focus
                .getWindowToken(), 0);

    }
}
