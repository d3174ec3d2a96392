/*
 * Shows one knowledge article in the web screen and lets the user share it or toggle it as a
 * favourite. startActivity packs the article, its title and a detail URL built from its aid into
 * the intent, and onCreate reads the article back and seeds the favourite count from it. The star
 * in the options menu reflects whether ArticleDao holds a row for the aid. collectArticle flips
 * that row, the counter, the result code and a change_collect_num broadcast, then asks
 * DecorationKnowledgeApi to record the same change.
 */
package com.lorvelia.steward.ui.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.lorvelia.api.DecorationKnowledgeApi;
import com.lorvelia.api.base.ApiUrls;
import com.lorvelia.api.entity.knowledge.TArticle;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.db.ArticleDao;
import com.lorvelia.steward.ui.web.TWebActivity;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.ShareDialog;
import com.lorvelia.steward.util.ToastUtil;

/**
 * 知识详情
 */
public class TArticleActivity extends TWebActivity {

    /**
     * resultCode is set to this value while the article is favourited, and to -1 when it is not.
     */
    private int REQUEST_CODE = 1000;

    private int RESULT_CEDE = REQUEST_CODE + 1;

    private TArticle mTArticle;

    private ArticleDao mTArticleDao;

    private DecorationKnowledgeApi mTKnowledgeApi;

    private MenuItem collectMenuItem;

    /**
     * Running count shown on the badge. It starts from the article's collection_num and moves by
     * one per toggle: for example, 12 becomes 13 on favouriting and drops back to 12 if the server
     * call errors.
     */
    private int currCollectNum;
    public static void startActivity(Context context, TArticle model) {
        Intent intent = new Intent(context,TArticleActivity.class);

        // The page URL and the favourite record both use the same aid.
        String url = ApiUrls.Urls.knowledgeDetailUrl(model.getAid());
        intent.putExtra("title", model.getTitle());
        intent.putExtra("article", model);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This needs the Serializable "article" extra written by startActivity; without it,
        // mTArticle is null and the next line throws.
        mTArticle = (TArticle) getIntent().getSerializableExtra("article");
        currCollectNum = mTArticle.getCollection_num();
        mTArticleDao = new ArticleDao(context);
        mTKnowledgeApi = new DecorationKnowledgeApi();

    }

    private boolean isCollecting = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.article_share:

                if (url != null) {
                    new ShareDialog();
                }
                break;

            case R.id.article_collect:

                // Whether the article is already stored locally decides the request type: a stored
                // row gives "2" (remove), and no row gives "1" (add).
                TArticle model = mTArticleDao.queryById("aid", mTArticle.getAid());

                String type = model != null ? "2" : "1";

                if (!isCollecting) {
                    collectArticle(type);
                }

                break;

        }

        // Handled items still fall through to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.article, menu);


        // The badge is only set up when the inflated menu contains the collect item.
        collectMenuItem = menu.findItem(R.id.article_collect);
        if (collectMenuItem != null) {
            initCollectMenu();
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void initCollectMenu() {
        TArticle model = mTArticleDao.queryById("aid", mTArticle.getAid());


        if (model != null) {
            // The badge number comes from the article's original collection_num, not from
            // currCollectNum.
            collectMenuItem.setIcon(AppUtils.makeBadgeDrawable(this, R.drawable.ic_star_selected, String.valueOf(mTArticle.getCollection_num())));
        } else {
            collectMenuItem.setIcon(AppUtils.makeBadgeDrawable(this, R.drawable.ic_star_white, String.valueOf(mTArticle.getCollection_num())));
        }
    }

    /**
     * Local DB, badge, result code and broadcast all change before the server call. A refused or
     * failed call undoes them in onError2.
     */
    private void collectArticle(final String type) {
        isCollecting = true;
        if (type.equals("1")) {//收藏

            mTArticleDao.save(mTArticle);
            currCollectNum++;

            collectMenuItem.setIcon(AppUtils.makeBadgeDrawable(this, R.drawable.ic_star_selected, String.valueOf(currCollectNum)));

            ToastUtil.showToast(context, "收藏成功");

            resultCode = REQUEST_CODE;

        } else if (type.equals("2")) {//取消收藏

            mTArticleDao.deleteById("aid", mTArticle.getAid());

            currCollectNum--;
            collectMenuItem.setIcon(AppUtils.makeBadgeDrawable(this, R.drawable.ic_star_white, String.valueOf(currCollectNum)));
            ToastUtil.showToast(context, "取消收藏成功");

            resultCode = -1;
        }
        isCollecting = false;

        // The broadcast carries the new count as a string plus the aid, so any receiver can match
        // the changed article.
        Intent intent = new Intent("change_collect_num");
        intent.putExtra("collect_num", "" + currCollectNum);
        intent.putExtra("id", mTArticle.getAid());
        sendBroadcast(intent);

        // The callback captures type, so onError2 knows which of the two local changes to reverse.
        ActivityPresenter<TArticleActivity, String> callback = new ActivityPresenter<TArticleActivity, String>(this, false) {
            @Override
            public void onResponse(TArticleActivity tarticleActivity, TDataResult<String> stringTDataResult) {
                super.onResponse(tarticleActivity, stringTDataResult);
                if (stringTDataResult != null) {
                    if (stringTDataResult.getErrorCode() == 0) {

                    }

                }
            }

            @Override
            public void onError2(TArticleActivity tarticleActivity, VolleyError error) {
                if (type.equals("1")) {
                    mTArticleDao.deleteById("aid", mTArticle.getAid());
                    currCollectNum--;
                    collectMenuItem.setIcon(AppUtils.makeBadgeDrawable(TArticleActivity.this, R.drawable.ic_star_white, String.valueOf(currCollectNum)));
                    resultCode = -1;
                } else if (type.equals("2")) {
                    mTArticleDao.save(mTArticle);
                    currCollectNum++;
                    collectMenuItem.setIcon(AppUtils.makeBadgeDrawable(TArticleActivity.this, R.drawable.ic_star_selected, String.valueOf(currCollectNum)));
                    resultCode = REQUEST_CODE;
                }
                Intent revert = new Intent("change_collect_num");
                revert.putExtra("collect_num", "" + currCollectNum);
                revert.putExtra("id", mTArticle.getAid());
                sendBroadcast(revert);
            }
        };

        // The same type used for the local change is sent to the server, keyed by aid.
        mTKnowledgeApi.favoriteKnowledge(mTArticle.getAid(), type, callback);

    }
}
