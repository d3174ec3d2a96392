/*
 * Shows a featured subject in the web screen with favourite and share actions. onCreate reads the
 * TSubject extra, seeds the favourite count from it and binds ViewBigImgHelper to the web view.
 * The star in the options menu reflects whether SubjectDao holds a row for the subject's
 * article_id. collectSubject flips that row, the counter, the result code and a change_collect_num
 * broadcast, then asks DecorationKnowledgeApi.favoriteArticle to record the change. Sharing builds
 * one ShareParams and hands that same object to each of ShareDialog's four platform hooks.
 */
package com.lorvelia.steward.ui.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.lorvelia.api.DecorationKnowledgeApi;
import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.c.model.ShareParams;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.db.SubjectDao;
import com.lorvelia.steward.ui.web.TWebActivity;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.ShareDialog;
import com.lorvelia.steward.util.ToastUtil;
import com.lorvelia.steward.util.ViewBigImgHelper;

/**
 * 精选专题
 *
 */
public class TSubjectActivity extends TWebActivity {
    private TSubject mTSubject;

    private SubjectDao tSubjectDao;

    private DecorationKnowledgeApi mTKnowledgeApi;

    private MenuItem collectMenuItem;

    /**
     * Running badge count that starts from the subject's collection_num and moves by one per
     * toggle: for example, 5 becomes 6 on favouriting.
     */
    private int currCollectNum;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs a Serializable TSubject under the "TSubject" key; without it, the next line
        // throws.
        mTSubject = (TSubject) getIntent().getSerializableExtra("TSubject");
        currCollectNum = mTSubject.getCollection_num();
        tSubjectDao = new SubjectDao(context);
        mTKnowledgeApi = new DecorationKnowledgeApi();

        // The Handler is created here in onCreate, so it is bound to the main thread's looper.
        ViewBigImgHelper helper = new ViewBigImgHelper(this,new Handler());
        helper.bindWebView(webView);

    }

    private boolean isCollecting = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.subject_collect:
                // A stored row for the article_id gives type "2" (remove), and no row gives "1"
                // (add).
                TSubject model = tSubjectDao.queryById("article_id", mTSubject.getArticle_id());

                String type = model != null ? "2" : "1";

                if (!isCollecting) {
                    collectSubject(type);
                }
                break;
            case R.id.subject_share:

                // Sharing only happens when the base class holds a page URL, since that URL is
                // part of the shared data.
                if (url != null) {
                    // Every platform shares the subject's title, text and picture with the page.
                    final ShareParams shareParams = new ShareParams(mTSubject.getTitle(), mTSubject.getContent(), mTSubject.getFilename(), url);
                    ShareDialog shareDialog = new ShareDialog();
                    shareDialog.setDataProvider(new ShareDialog.ShareDataProvider() {
                        @Override
                        public ShareParams getQqShareData() {
                            return shareParams;
                        }

                        @Override
                        public ShareParams getSinaShareData() {
                            return shareParams;
                        }

                        @Override
                        public ShareParams getWeChatShareData() {
                            return shareParams;
                        }

                        @Override
                        public ShareParams getWxCircleShareData() {
                            return shareParams;
                        }
                    });
                    shareDialog.showShareDialog(this);
                }
                break;
        }

        // Handled items still fall through to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.subject, menu);


        collectMenuItem = menu.findItem(R.id.subject_collect);
        // The badge is only set up when the inflated menu contains the collect item.
        if (collectMenuItem != null) {
            initCollectMenu();
        }

        return super.onCreateOptionsMenu(menu);
    }

    private void initCollectMenu() {
        TSubject model = tSubjectDao.queryById("article_id", mTSubject.getArticle_id());


        if (model != null) {
            // The badge number comes from the subject's original collection_num, not from
            // currCollectNum.
            collectMenuItem.setIcon(AppUtils.makeBadgeDrawable(this, R.drawable.ic_star_selected, String.valueOf(mTSubject.getCollection_num())));
        } else {
            collectMenuItem.setIcon(AppUtils.makeBadgeDrawable(this, R.drawable.ic_star_white, String.valueOf(mTSubject.getCollection_num())));
        }
    }

    /**
     * Local DB, badge, result code and broadcast all change before the server call. A refused or
     * failed call undoes them in onError2.
     */
    private void collectSubject(final String type) {
        isCollecting = true;
        if (type.equals("1")) {//收藏

            tSubjectDao.save(mTSubject);
            currCollectNum++;


            collectMenuItem.setIcon(AppUtils.makeBadgeDrawable(this, R.drawable.ic_star_selected, String.valueOf(currCollectNum)));

            ToastUtil.showToast(context, "收藏成功");

            // 1000 marks the favourited state as the result code, and -1 marks the unfavourited
            // state.
            resultCode = 1000;

        } else if (type.equals("2")) {//取消收藏

            tSubjectDao.deleteById("article_id", mTSubject.getArticle_id());
            currCollectNum--;
            collectMenuItem.setIcon(AppUtils.makeBadgeDrawable(this, R.drawable.ic_star_white, String.valueOf(currCollectNum)));

            ToastUtil.showToast(context, "取消收藏成功");

            resultCode = -1;
        }

        isCollecting = false;

        // The same broadcast action as for articles is used, here carrying the article_id as the
        // id, so a receiver can match the changed subject.
        Intent intent = new Intent("change_collect_num");
        intent.putExtra("collect_num", "" + currCollectNum);
        intent.putExtra("id", mTSubject.getArticle_id());
        sendBroadcast(intent);

        // The callback captures type, so onError2 can reverse exactly the change made above.
        ActivityPresenter<TSubjectActivity, String> callback = new ActivityPresenter<TSubjectActivity, String>(this, false) {
            @Override
            public void onResponse(TSubjectActivity tSubjectActivity, TDataResult<String> stringTDataResult) {
                super.onResponse(tSubjectActivity, stringTDataResult);
                if (stringTDataResult != null) {
                    if (stringTDataResult.getErrorCode() == 0) {

                    }

                }
            }

            @Override
            public void onError2(TSubjectActivity tSubjectActivity, VolleyError error) {
                // A failed "1" removes the row and lowers the count again: for example, 5 went to
                // 6 and returns to 5. A failed "2" does the opposite.
                if (type.equals("1")) {
                    tSubjectDao.deleteById("article_id", mTSubject.getArticle_id());
                    currCollectNum--;
                    collectMenuItem.setIcon(AppUtils.makeBadgeDrawable(TSubjectActivity.this, R.drawable.ic_star_white, String.valueOf(currCollectNum)));
                    resultCode = -1;
                } else if (type.equals("2")) {
                    tSubjectDao.save(mTSubject);
                    currCollectNum++;
                    collectMenuItem.setIcon(AppUtils.makeBadgeDrawable(TSubjectActivity.this, R.drawable.ic_star_selected, String.valueOf(currCollectNum)));
                    resultCode = 1000;
                }
                Intent revert = new Intent("change_collect_num");
                revert.putExtra("collect_num", "" + currCollectNum);
                revert.putExtra("id", mTSubject.getArticle_id());
                sendBroadcast(revert);
            }
        };

        // The same type used for the local change is sent to the server, keyed by article_id.
        mTKnowledgeApi.favoriteArticle(mTSubject.getArticle_id(), type, callback);

    }
}
