/*
 * Shows every shopping list of a live space followed by a paged thread of comments and replies,
 * and lets the user post, reply to and delete comments from an input bar with an emoji panel. The
 * adapter is backed by tListList, which holds the listList rows first and then the comment rows
 * kept in commentList, each comment wrapped in a TList whose product id is "2147483647".
 * setSubData starts the comment pager, and each loaded page is flattened into rows by
 * setCommentData. A post goes out through sendComment, and sendCommentSuccess places the new row
 * with addCommentToList. The shared parameter object holds the reply target chosen in ItemOnclick
 * and is reset to a plain comment after each successful post, while inputMode, applied by
 * updateMode, decides whether the keyboard or the emoji panel shows.
 */
package com.lorvelia.steward.ui.list;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvelia.api.LiveApi;
import com.lorvelia.api.LiveProductApi;
import com.lorvelia.api.entity.list.TAllComment;
import com.lorvelia.api.entity.list.TComment;
import com.lorvelia.api.entity.list.TList;
import com.lorvelia.api.entity.locale.TLocaleCommentParameter;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.emoji.EmojiRelativelayout;
import com.lorvelia.emoji.view.EmojiconEditText;
import com.lorvelia.steward.adapter.ProductCommentAdapter;
import com.lorvelia.steward.callback.LoadingDialog;
import com.lorvelia.steward.paging.ListPager;
import com.lorvelia.steward.paging.PagedListLoader;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.ui.list.callback.ListCommentCallback;
import com.lorvelia.steward.ui.list.callback.ListListCallback;
import com.lorvelia.steward.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TListAllListActivity extends ListBaseActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
    private boolean hostMode;
    /**
     * Comment rows in display order, mirroring the tail of tListList after the listList rows, so a
     * commentList index equals the tListList index minus listList.size().
     */
    private List<TList> commentList;
    /**
     * Which input surface should be up; MODE_HIDE hides both the keyboard and the emoji panel.
     */
    public enum InputMode {
        MODE_HIDE, MODE_SHOW_EMOJI, MODE_SHOW_SOFTINPUT
    }
    private int currentPage = 0;
    /**
     * loadPage overwrites this before every request: 10000 when from is "msg", otherwise 20.
     */
    private int pageNum = 30;
    private ProductCommentAdapter mTListSelectBListAdapter;
    private ListPager<TAllComment> request;
    private TUser tUser;
    private RelativeLayout showEmojiBtn;
    private ImageView showEmoji;
    protected LinearLayout refLinearLayout;
    private EmojiRelativelayout emojiRelativelayout;
    private EmojiconEditText emojiconEditText;
    private TextView confirmBut;
    /**
     * Captured in initSubView before the emoji button sets the input type to 0, so onFocusChange
     * can put the real type back.
     */
    private int inType; //EditView的inputType
    private InputMode inputMode = InputMode.MODE_HIDE;
    private Handler mHandler = new Handler();
    /**
     * Total comment count taken from the server response, raised by one for each top-level comment
     * posted here.
     */
    private int commentNum = 0;
    private int commentPosition = -1;
    /**
     * Index of the first comment row, found by addCommentToList; below zero means no comment row
     * has been found.
     */
    private int insertPosition = -1;
    private boolean isEmptyText = true;
    public ProgressDialog mProgressDialog;
    /**
     * Id of the comment being answered, set in ItemOnclick; addCommentToList looks for the row
     * with this id so the reply lands directly under it.
     */
    private String commentId;
    private TComment submitComment;
    /**
     * Request body reused for every post; tgt_type "3" means a top-level comment and "4" means a
     * reply carrying the parent and ref fields.
     */
    private TLocaleCommentParameter parameter;
    /**
     * Index in tListList of the row to delete; the delete result handler reads it after the
     * response, so it must be set before delete is called.
     */
    private int deletePosition;
    private boolean isShow;
    private LoadingDialog progressDialog;

    /**
     * Appends the list rows and then the comments. On the first call, with no comments yet, it
     * builds the pager, attaches its scroll listener so more pages load while scrolling, and
     * fetches page one. Later calls re-add the comments already held instead of fetching them
     * again.
     */
    @Override
    public void setSubData() {
        tListList.addAll(listList);
        if (commentList.size() == 0) {
            showLoadView();
            initRequest();
            listView.setOnScrollListener(request.createScrollListener());
            request.refresh();
        } else {
            tListList.addAll(commentList);
            mTListSelectBListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initSubView() {
        customActionBar.setTitleText("全部购物清单");
        customActionBar.getConfirmBtn().setVisibility(View.INVISIBLE);
        refLinearLayout = (LinearLayout) findView(R.id.refView);
        emojiconEditText = (EmojiconEditText) findView(R.id.refEditView);
        emojiconEditText.setOnClickListener(this);
        emojiconEditText.setOnTouchListener(this);
        emojiconEditText.setOnFocusChangeListener(this);
        emojiconEditText.setHint("我也说两句...");
        emojiconEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the empty case disables the button, so whitespace-only text still enables
                // it; sendComment rejects that case.
                if(!TextUtils.isEmpty(s))
                    confirmBut.setEnabled(true);
                else
                    confirmBut.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        emojiRelativelayout = (EmojiRelativelayout) findView(R.id.emojiLayout);
        emojiRelativelayout.setmEditText(emojiconEditText);
        showEmojiBtn = (RelativeLayout) findView(R.id.showEmojiBtn);
        showEmoji = (ImageView) findView(R.id.showEmojiImage);
        showEmojiBtn.setOnClickListener(this);

        confirmBut = (TextView) findView(R.id.confirmBut);

        // Read before any setInputType(0) call, so it holds the field's real input type.
        inType = emojiconEditText.getInputType();
        confirmBut.setOnClickListener(this);
        // The button starts disabled and only the text watcher above turns it on.
        confirmBut.setEnabled(false);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("发表中···");
        // Defaults to a top-level comment. user_id is filled only if tUser is already set, so
        // initSubData must run before this.
        parameter = new TLocaleCommentParameter();
        parameter.localeId = getLiveId();
        parameter.ownerId = getLiveOwerId();
        parameter.user_id = tUser == null ? null : tUser.getUserId();
        parameter.tgt_type = "3";
    }

    /**
     * One dialog is shared by posting and deleting; only its message changes, and show is skipped
     * while it is already up.
     */
    private void showProgress(String msg) {
        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing())
            mProgressDialog.show();
    }

    private void delete(String id) {
        showProgress("删除中...");
        new LiveApi().deleteComments(new String[]{id}, new CallbackListener() {
            @Override
            public void onResponse(Object response) {
                handleDeleteResult((TDataResult)response);
            }

            @Override
            public void onCacheResponse(TDataResult response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ToastUtil.showToast("删除失败");
            }

            // A reply (type "4") removes only its own row: the row taken out of tListList is then
            // removed from commentList by equality. A top-level comment also drops every reply
            // whose original comment id is its id, and then tListList is rebuilt from listList and
            // commentList.
            public void handleDeleteResult(TDataResult<String> response) {
                // A null context means the screen is gone, so no UI work is done.
                if (context == null) {
                    return;
                }
                ToastUtil.showToast(response.getData());
                hideProgressDialog();
                int size = commentList.size();
                if (tListList.get(deletePosition).getCommentList().getCommentType().equals("4")) {
                    commentList.remove(tListList.remove(deletePosition));
                } else {
                    // Walks backwards, so removing index i does not shift the indexes still to be
                    // checked.
                    for (int i = size - 1; i >= 0; i--) {
                        if (tListList.get(deletePosition).getCommentList().getId().equals(commentList.get(i).getCommentList().getOriginalCommentId()) ||
                                tListList.get(deletePosition).getCommentList().getId().equals(commentList.get(i).getCommentList().getId())) {
                            commentList.remove(i);
                        }
                    }
                    tListList.clear();
                    tListList.addAll(listList);
                    tListList.addAll(commentList);
                }
                mTListSelectBListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts with both the keyboard and the emoji panel hidden.
        inputMode = InputMode.MODE_HIDE;
        updateMode(inputMode);
        iEvent.onPageEvent(this,"1_20250_5_10008");
    }

    @Override
    public void initSubData() {
        liveOwerId = getIntent().getStringExtra("liveOwerId");
        commentList = new ArrayList<>();
        tUser = AppServices.getInstance().getSessionStore(context).getUser();
    }

    @Override
    public void dealInput() {
        inputMode = InputMode.MODE_HIDE;
        updateMode(inputMode);
    }


    /**
     * * 列表适配器
     *
     * @return 列表适配器
     */
    @Override
    public se.emilsjolander.stickylistheaders.StickyListHeadersAdapter getAdapter() {
        mTListSelectBListAdapter = new ProductCommentAdapter(imageLoader, tListList);
        return mTListSelectBListAdapter;
    }

    /**
     * * ListView的每一项的点击事件
     *
     * @param adapterView ListView实例
     * @param view        条目的View
     * @param position    位置
     */
    @Override
    public void ItemOnclick(AdapterView<?> adapterView, View view, int position, long l) {
        // Tapping a comment row sets up a reply unless its status is "-1". Rows with product id
        // "2147483646" do nothing, and all other rows open the list detail.
        if (tListList.get(position).getProductId().equals("2147483647")) {
                onStatisticserEventValue("comment_ref_onclick");
                if (!tListList.get(position).getCommentList().getStatus().equals("-1")) {
                    parameter.tgt_type = "4";
                    parameter.parent_comment_id = commentId = tListList.get(position).getCommentList().getId();
                    parameter.parent_comment_user_id = tListList.get(position).getCommentList().getUserId();
                    parameter.parent_comment_user_name = tListList.get(position).getCommentList().getCommentUserName();
                    // The ref fields always point at the thread's top comment. Replying to a reply
                    // copies that reply's original comment, and replying to a top-level comment
                    // points at the comment itself, while the parent fields name the row actually
                    // tapped.
                    if (tListList.get(position).getCommentList().getCommentType().equals("4")) {//回复
                        parameter.ref_comment_id = tListList.get(position).getCommentList().getOriginalCommentId();
                        parameter.ref_comment_user_id = tListList.get(position).getCommentList().getOriginalCommentUserId();
                    } else {//留言
                        parameter.ref_comment_id =tListList.get(position).getCommentList().getId();
                        parameter.ref_comment_user_id = tListList.get(position).getCommentList().getUserId();
                    }
                    emojiconEditText.setHint("回复 " + tListList.get(position).getCommentList().getCommentUserName() + ":");
                    emojiconEditText.requestFocus();
                    inputMode = InputMode.MODE_SHOW_SOFTINPUT;
                    showSoftInput();
                }
        } else if (!tListList.get(position).getProductId().equals("2147483646")) {
            // An empty input box means no reply was written, so the reply target is dropped and
            // the bar goes back to plain-comment mode.
            if (TextUtils.isEmpty(emojiconEditText.getText())) {
                listView.requestFocus();
                emojiconEditText.setHint("我也说两句...");
                parameter.tgt_type = "3";
            }
            onStatisticserEventValue("list_detail");
            iEvent.onEvent("3001225_7_11_12");
            ListHelper.openModifyOrDetail(this, tListList.get(position).getListId(), getLiveId(),master);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 288 with RESULT_OK removes the returned list id from both row lists. The loop
        // stops right after the removal, because going on with a for-each over a changed ArrayList
        // would throw ConcurrentModificationException.
        if (requestCode == 288 && resultCode == Activity.RESULT_OK) {
            String vListId = data.getStringExtra("listId");
            for (TList tList : tListList) {
                if (tList.getListId() != null && tList.getListId().equals(vListId)) {
                    tListList.remove(tList);
                    listList.remove(tList);
                    // When only one row is left in listList, the action bar and the empty view are
                    // shown.
                    if (listList.size() == 1) {
                        actionBar.show();
                        showEmptyView(R.drawable.list_empty, "暂时还没有清单哦，快去记一笔吧");
                    }
                    break;
                }
            }
            mTListSelectBListAdapter.notifyDataSetChanged();
        } else if (requestCode == 288 && resultCode == 1) {
            final String vListId = data.getStringExtra("listId");
            // 更新成功,更新本地缓存的数据
            TList tList = (TList) data.getSerializableExtra("TList");
            if (!(syncListView(vListId, tList)) && vListId != null && !"".equals(vListId)) {
                new LiveProductApi().listAllProducts(getLiveId(), master, new ListListCallback(this, false));
            }
        }
    }

    /**
     * Only the first row with the matching list id is checked. Name, price, spec and brand are
     * copied only when the product ids also match, and any other result returns false so the
     * caller reloads.
     */
    private boolean syncListView(String vListId, TList tList) {
        boolean isExist = false;
        for (TList tList2 : tListList) {
            if (tList2.getListId() != null && tList2.getListId().equals(vListId)) {
                if (tList2.getProductId().equals(tList.getProductId())) {
                    tList2.setName(tList.getName());
                    tList2.setPrice(tList.getPrice());
                    tList2.setSpec(tList.getSpec());
                    tList2.setBrand(tList.getBrand());
                    mTListSelectBListAdapter.notifyDataSetChanged();
                    isExist = true;
                }
                break;
            }
        }
        return isExist;
    }

    public static void startListListActivity(Context context, String liveId, String liveOwerId, String master) {
        Intent intent = new Intent(context, TListAllListActivity.class);
        intent.putExtra("liveOwerId", liveOwerId);
        intent.putExtra("liveId", liveId);
        intent.putExtra("master", master);
        context.startActivity(intent);
    }

    /**
     * Takes the same extras as startListListActivity, plus commentId and from.
     */
    public static void startListCommentActivity(Context context, String liveId, String liveOwerId, String master, String commentId, String from) {
        Intent intent = new Intent(context, TListAllListActivity.class);
        intent.putExtra("liveOwerId", liveOwerId);
        intent.putExtra("liveId", liveId);
        intent.putExtra("master", master);
        intent.putExtra("commentId", commentId);
        intent.putExtra("from",from);
        context.startActivity(intent);
    }

    /**
     * * 评论的分页请求
     */

    private void initRequest() {
        // Each page asks for comments of type "3" of this live space. The success handler hides
        // the loader, shows the input bar and appends the page through setCommentData.
        request = new ListPager<>(new PagedListLoader.PageLoader<List<TAllComment>>() {

            @Override
            public void loadPage(int page, boolean isRefresh, CallbackListener<List<TAllComment>> listener) {
                if (TListAllListActivity.this.from != null && "msg".equals(TListAllListActivity.this.from)) {
                    // From "msg", one page asks for up to 10000 rows. Any other source asks for 20
                    // rows per page.
                    pageNum = 10000;
                }else{
                    pageNum = 20;
                }
                new LiveProductApi().listComments("3",master, null, getLiveId(), page, pageNum, listener);

            }
        }, new CallbackListener() {
            @Override
            public void onResponse(Object response) {
                handleCommentsSuccess((TDataResult)response);
            }

            @Override
            public void onCacheResponse(TDataResult response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the input bar is still shown, so the user can comment even when the
                // thread failed to load.
                if (context != null) {
                    hideLoadView();
                }
                mTListSelectBListAdapter.notifyDataSetChanged();
                if (refLinearLayout.getVisibility() != View.VISIBLE) {
                    refLinearLayout.setVisibility(View.VISIBLE);
                }
            }

            public void handleCommentsSuccess(TDataResult<List<TAllComment>> response) {
                if (context == null) {
                    return;
                }
                hideLoadView();
                if (refLinearLayout.getVisibility() != View.VISIBLE) {
                    refLinearLayout.setVisibility(View.VISIBLE);
                }
                setCommentData(response.getAllRows(), response.getData());
                if (response.getAllRows() >= 0) {
                    loadMoreView.setVisibility(View.GONE);
                }
                // commentList.size() counts reply rows as well as top-level rows. Once it reaches
                // the server's total row count, the load-more footer is removed.
                if (commentList.size() >= response.getAllRows()) {
                    listView.removeFooterView(loadMoreView);
                }
            }
        });

    }

    //发送评论
    public void sendComment() {
        // The blank check trims the text, but the 100-character limit and the sent content use the
        // text untrimmed; for example 101 characters are rejected even when some of them are
        // spaces.
        if (emojiconEditText.getText() != null && TextUtils.isEmpty(emojiconEditText.getText().toString().trim())) {
            ToastUtil.showToast("不能发送空白回复");
        } else if (emojiconEditText.getText() != null && emojiconEditText.getText().toString().length() > 100) {
            ToastUtil.showToast("回复不能超过100个字哦");
        } else {
            showProgress("发表中...");
            parameter.content = emojiconEditText.getText().toString();
            new LiveApi().addComment(parameter, new ListCommentCallback(this, false));
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void sendError() {
        hideProgressDialog();
    }

    /**
     * 发布评论返回
     *
     * @param code    返回状态值
     * @param comment 评论
     */
    public void sendCommentSuccess(int code, TComment comment) {
        hideProgressDialog();
        // Code 0 is success. The returned comment is filled in from the request and the session
        // user, so it can be shown right away without reloading the thread.
        if (code == 0) {
            comment.setContent(parameter.content);
            comment.setcTime("刚刚");
            comment.setUserId(tUser.getUserId());
            comment.setStatus("1");
            comment.setCommentUserName(tUser.getNick());
            comment.setCommentUserIcon(tUser.getAvatar());
            comment.setParentCommentId(parameter.parent_comment_id);
            comment.setParentCommentUserName(parameter.parent_comment_user_name);
            comment.setOriginalCommentId(parameter.ref_comment_id);
            comment.setOriginalCommentUserId(parameter.ref_comment_user_id);
            comment.setCommentType(parameter.tgt_type);
            // Only top-level comments change the count; replies leave commentNum as it is.
            if(parameter.tgt_type.equals("3")){
                commentNum++;
            }
            TList tList = new TList();
            tList.setProductId("2147483647");
            tList.setProductName("回复");
            tList.setCommentList(comment);
            addCommentToList(tList);
            emojiconEditText.setText("");
            // After a post the input bar goes back to hidden, plain-comment mode, so the next post
            // is top-level unless a row is tapped again.
            inputMode = InputMode.MODE_HIDE;
            updateMode(inputMode);
            listView.requestFocus();
            emojiconEditText.setHint("我也说两句...");
            parameter.tgt_type = "3";
        }
    }

    private void addCommentToList(TList tList) {
        // A top-level comment goes before the first comment row. For example, with 4 list rows and
        // the first comment at index 4, it goes to tListList index 4 and commentList index 0. If
        // no comment row exists, the thread is loaded again instead.
        if (parameter.tgt_type.equals("3")) {
            for (int i = 0; i < tListList.size(); i++) {
                if (tListList.get(i).getProductId().equals("2147483647")) {
                    insertPosition = i;
                    break;
                }
            }
            if (insertPosition >= 0) {
                tListList.add(insertPosition, tList);
                commentList.add(insertPosition - listList.size(), tList);
                mTListSelectBListAdapter.notifyDataSetChanged();
                listView.setSelection(insertPosition);
            } else {
                request.refresh();
            }
        } else {
            // A reply goes directly under the row whose id is commentId. For example, with a match
            // at index 6 and 4 list rows, it goes to tListList index 7 and commentList index 3.
            // Rows with no comment are skipped by the null check.
            for (int i = 0; i < tListList.size(); i++) {
                if (tListList.get(i).getCommentList() != null && tListList.get(i).getCommentList().getId().equals(commentId)) {
                    tListList.add(i + 1, tList);
                    commentList.add(i + 1 - listList.size(), tList);
                    mTListSelectBListAdapter.notifyDataSetChanged();
                    listView.setSelection(i + 1);
                    break;
                }
            }
        }
    }

    /**
     * 设置评论
     *
     * @param cmtNum 评论总数
     * @param data   评论列表
     */
    public void setCommentData(int cmtNum, List<TAllComment> data) {
        this.commentNum = cmtNum;
        iEvent.onEvent("3001225_4_5_2");
        // Flattens each top-level comment followed by its replies into rows of the same shape, so
        // the adapter can show both kinds in one list. Only this page's rows go after the rows
        // already shown.
        int pageStart = commentList.size();
        for (TAllComment comment : data) {
            TList tList = new TList();
            tList.setProductId("2147483647");
            tList.setProductName("回复");
            tList.setCommentList(comment.getComment());
            commentList.add(tList);
            if (comment.getRefComment() != null && comment.getRefComment().size() > 0) {
                for (TComment tComment : comment.getRefComment()) {
                    TList tList1 = new TList();
                    tList1.setProductId("2147483647");
                    tList1.setProductName("回复");
                    tList1.setCommentList(tComment);
                    commentList.add(tList1);
                }
            }
        }
        tListList.addAll(commentList.subList(pageStart, commentList.size()));
        mTListSelectBListAdapter.notifyDataSetChanged();
        // When a message points at a comment, the list scrolls to it. The position is the number
        // of list rows plus the index of the matching comment row; for example 3 list rows and a
        // match at index 5 give position 8.
        if (msgCommentId != null) {
            int count = commentList.size();
            int position = listList.size();
            for (int i = 0; i < count; i++) {
                if (commentList.get(i).getCommentList().getId().equals(msgCommentId)) {
                    position = position + i;
                }
            }
            listView.setSelection(position);
        }
    }

    Runnable showEmojiRun = new Runnable() {
        @Override
        public void run() {
            updateEmoji(true);
        }
    };

    Runnable hideEmojiRun = new Runnable() {
        @Override
        public void run() {
            updateEmoji(false);
        }
    };

    /**
     * The fade only runs when visibility actually changes; the button icon is set on every call.
     */
    private void updateEmoji(boolean isShow) {
        if (isShow) {
            if (emojiRelativelayout.getVisibility() != View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_in_from_zero);
                emojiRelativelayout.setVisibility(View.VISIBLE);
                emojiRelativelayout.startAnimation(animation);
            }
            showEmoji.setImageResource(R.drawable.emoji_show);
        } else {
            if (emojiRelativelayout.getVisibility() != View.GONE) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_out_from_one);
                emojiRelativelayout.setVisibility(View.GONE);
                emojiRelativelayout.startAnimation(animation);
            }
            showEmoji.setImageResource(R.drawable.emoji_dismiss);
        }
    }

    /**
     * Hiding the keyboard comes first, and the emoji panel opens 150 ms later; the panel closes
     * after 100 ms. MODE_SHOW_SOFTINPUT only closes the panel, because its callers raise the
     * keyboard themselves.
     */
    private void updateMode(InputMode inputMode) {
        switch (inputMode) {
            case MODE_HIDE:
                hideSoftInput();
                mHandler.postDelayed(hideEmojiRun, 100);
                break;
            case MODE_SHOW_EMOJI:
                hideSoftInput();
                mHandler.postDelayed(showEmojiRun, 150);
                break;
            case MODE_SHOW_SOFTINPUT:
                mHandler.postDelayed(hideEmojiRun, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the keyboard for the comment input; it stays open if it is already up.
     */
    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(emojiconEditText, 0);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open emoji panel first; in any other mode it does the default back
        // action.
        switch (inputMode) {
            case MODE_SHOW_EMOJI:
                inputMode = InputMode.MODE_HIDE;
                updateMode(inputMode);
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showEmojiBtn:
                // Switching to emoji sets input type 0 before focusing an unfocused box, so the
                // focus does not raise the keyboard; onFocusChange then puts inType back.
                if (inputMode == InputMode.MODE_HIDE || inputMode == InputMode.MODE_SHOW_SOFTINPUT) {
                    inputMode = InputMode.MODE_SHOW_EMOJI;
                    if (!emojiconEditText.isFocused()) {
                        emojiconEditText.setInputType(0);
                        emojiconEditText.requestFocus();
                    }
                    updateMode(inputMode);
                } else if (inputMode == InputMode.MODE_SHOW_EMOJI) {
                    // Closing the emoji panel while the box has focus goes back to the keyboard;
                    // without focus, both are hidden.
                    if (emojiconEditText.isFocused()) {
                        inputMode = InputMode.MODE_SHOW_SOFTINPUT;
                        showSoftInput();
                    } else {
                        inputMode = InputMode.MODE_HIDE;
                    }
                    updateMode(inputMode);
                }
                break;
            case R.id.confirmBut:
                iEvent.onEvent("3001225_4_5_1");
                sendComment();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            emojiconEditText.setInputType(inType);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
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
}
