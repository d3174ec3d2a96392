/*
 * Shows decoration knowledge grouped by stage: a Gallery of stage tabs on top and a ListView of
 * the selected stage's articles below. startActivity can preset the stage through the static
 * 1-based progressId, which initData turns into mSelectIndex before requesting the stage list for
 * the session's term. afterResponse fills the tabs and shows the preset stage. From then on, the
 * gallery's selection listener swaps the article list, slides rows in from the direction of
 * travel, updates the title, and saves and restores each stage's scroll position in
 * ListScrollStates. Tapping an article sends a per-stage statistics event and opens its detail
 * page.
 */
package com.lorvelia.steward.ui.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvelia.api.DecorationKnowledgeApi;
import com.lorvelia.api.base.ApiUrls;
import com.lorvelia.api.entity.knowledge.TArticle;
import com.lorvelia.api.entity.knowledge.TStageArticle;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.ArticleAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ListScrollStates;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.ui.web.TWebCollectDetailActivity;

import java.util.List;

/**
 * 知识界面 步骤1 2 .。。。
 */
public class TKnowledgeActivity extends TBaseActivity {

    /**
     * Because this is static, a value set by startActivity(context, id) stays in effect for later
     * launches through the no-argument startActivity, since nothing here resets it.
     */
    public static int progressId = -1;

    private ListView listView;

    private Gallery mGallery;

    private ArticleAdapter mArticleAdapter;

    private List<TStageArticle> mModel;

    private ActionBarLayout actionBarLayout;

    private String mTitle;

    private TabAdapter mTabAdapter;

    private int mSelectIndex;

    private boolean isFirst = false;

    public static final String INDEX_ARGS = "select_index";

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TKnowledgeActivity.class));
    }

    public static void startActivity(Context context, int id) {
        progressId = id;
        context.startActivity(new Intent(context, TKnowledgeActivity.class));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowlege);

        initView();
        initData();

    }

    /**
     * Icons for the first eight tabs, by position; tabs past the eighth get no top drawable.
     */
    private int[] tabImages = new int[]{R.drawable.icon_zhunbei, R.drawable.icon_chaigai,
            R.drawable.icon_shuidian, R.drawable.icon_nimu, R.drawable.icon_youqi, R.drawable.icon_jungong,
            R.drawable.icon_ruanzhuang, R.drawable.icon_ruzhu};

    /**
     * Statistics event ids for switching to each stage index. Indexes past the end of the array
     * send no event.
     */
    private String[] KNOWLEDGE_EVENTS = new String[]{"3001225_2_8_1", "3001225_2_8_3", "3001225_2_8_5", "3001225_2_8_7",
            "3001225_2_8_9", "3001225_2_8_11", "3001225_2_8_13", "3001225_2_8_15"};

    /**
     * Matching per-stage event ids, sent when an article in that stage is opened.
     */
    private String[] KNOWLEDGE_DETAIL_EVENTS = new String[]{"3001225_2_8_2", "3001225_2_8_4", "3001225_2_8_6", "3001225_2_8_8",
            "3001225_2_8_10", "3001225_2_8_12", "3001225_2_8_14", "3001225_2_8_16"};


    /**
     * Converts the 1-based progressId into a tab index: for example, progressId 3 selects index 2,
     * and -1 means no preset, which selects the first tab.
     */
    public void initData() {
        if (progressId != -1) {
            mSelectIndex = progressId - 1;
        } else {
            mSelectIndex = 0;
        }

        // Eight scroll slots match the eight stage icons. afterResponse replaces this holder when
        // the server returns more stages.
        listViewPositionStateHelper = new ListScrollStates(8);

        // Starting lastPosition at the initial tab means the first swipe's slide direction is
        // measured from that tab.
        lastPosition = mSelectIndex;

        requestData();
    }

    private int lastPosition = -1;

    @Override
    public void initView() {
        // The platform action bar is hidden in favour of the layout's ActionBarLayout, which is
        // styled transparent with a white title.
        actionBar.hide();

        actionBarLayout = (ActionBarLayout) findView(R.id.customActionBar);
        actionBarLayout.getConfirmBtn().setVisibility(View.INVISIBLE);
        actionBarLayout.setBarBackgroundColor(getResources().getColor(R.color.transparent));
        actionBarLayout.setTitleText(Html.fromHtml("<font color=\"#ffffff\">"
                + "装修知识" + "</font>"));
        actionBarLayout.setBackImgSrc(R.drawable.icon_tuku_back);
        actionBarLayout.setBackBtnBackground(R.drawable.knowledge_item_selector);
        actionBarLayout.setBottomLineColor(getResources().getColor(R.color.transparent));


        showLoadView();

        // mTitle is a format string; the stage name is substituted with String.format each time a
        // stage is shown.
        mTitle = getString(R.string.title_knowledge);
        listView = (ListView) findView(R.id.list_view);
        mArticleAdapter = new ArticleAdapter(this, false);
        listView.setAdapter(mArticleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only stages 0 to 7 have detail events, so higher indexes are skipped.
                if (mSelectIndex < KNOWLEDGE_DETAIL_EVENTS.length) {
                    onStatisticserEventValue(KNOWLEDGE_DETAIL_EVENTS[mSelectIndex]);
                }
                // position indexes the adapter's current article list, which belongs to the
                // selected stage.
                TArticle model = mArticleAdapter.getArticles().get(position);
                String url = ApiUrls.Urls.knowledgeDetailUrl(model.getAid());
                TWebCollectDetailActivity.start(TKnowledgeActivity.this, model, model.getTitle(), url);
            }
        });
        Animation anim = android.view.animation.AnimationUtils.loadAnimation(context,
                R.anim.leftyidongin);
        LayoutAnimationController controller = new LayoutAnimationController(anim);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Each row starts 0.9 of the animation's duration after the row before it.
        controller.setDelay(0.9f);
        listView.setLayoutAnimation(controller);


        mTabAdapter = new TabAdapter(this);
        mGallery = (Gallery) findView(R.id.gallery);
        mGallery.setAdapter(mTabAdapter);
        // With fling callbacks off, onItemSelected fires only once the gallery settles, so a fast
        // swipe does not load every stage it passes.
        mGallery.setCallbackDuringFling(false);

        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reselecting the current tab does nothing, including the setSelection call made
                // from afterResponse.
                if (mSelectIndex != position) {

                    // The outgoing stage's scroll position is saved under its old index before
                    // mSelectIndex moves.
                    listViewPositionStateHelper.saveScroll(listView, mSelectIndex);

                    mSelectIndex = position;
                    if (mSelectIndex < KNOWLEDGE_EVENTS.length) {
                        onStatisticserEventValue(KNOWLEDGE_EVENTS[mSelectIndex]);
                    }
                    Animation a;

                    // A move to a higher index uses leftyidongin and a move to a lower one uses
                    // rightyidongin: for example, going from 2 to 5 uses leftyidongin.
                    if (lastPosition < position) {
                        a = AnimationUtils.loadAnimation(context,
                                R.anim.leftyidongin);
                    } else {
                        a = AnimationUtils.loadAnimation(context,
                                R.anim.rightyidongin);
                    }

                    lastPosition = position;

                    // mModel is set by afterResponse; the gallery has no items before then, so no
                    // selection can arrive earlier.
                    TStageArticle stageArticle = mModel.get(position);
                    actionBarLayout.setTitleText(Html.fromHtml(String.format(mTitle, stageArticle.getName())));

                    LayoutAnimationController controller = new LayoutAnimationController(a);
                    controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
                    listView.setLayoutAnimation(controller);

                    mArticleAdapter.setArticles(stageArticle.getArticles());

                    // The scroll position is only restored when the stage has articles.
                    if (stageArticle.getArticles().size() > 0) {
                        listViewPositionStateHelper.restoreScroll(listView, position);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Stage tab adapter: one item per TStageArticle, labelled with its name, with an icon above
     * the text for the first eight. A null list reports zero items.
     */
    private class TabAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private List<TStageArticle> articles;

        public Object getItem(int position) {
            return getStageArticle(position);
        }

        TabAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setArticles(List<TStageArticle> articles) {
            this.articles = articles;
            notifyDataSetChanged();
        }

        public int getCount() {
            return articles != null ? articles.size() : 0;
        }

        public TStageArticle getStageArticle(int position) {
            // Only a null list is handled; an out-of-range position still reaches List.get.
            return articles != null ? articles.get(position) : null;

        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled tab views are reused, and the text and icon are set again on every call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.knowledge_tab_item, parent, false);
            }
            TextView text = (TextView) convertView.findViewById(R.id.gallery_matrix_item);

            text.setText(articles.get(position).getName());

            if (position < tabImages.length) {
                text.setCompoundDrawablesWithIntrinsicBounds(0, tabImages[position], 0, 0);
            }

            return convertView;
        }
    }

    /**
     * Created in initData before any response can arrive, and replaced in afterResponse when more
     * than eight stages come back.
     */
    private ListScrollStates listViewPositionStateHelper;

    /**
     * A cached result is applied only while the article list is still empty, so it never
     * overwrites data already on screen. Every network response goes through afterResponse, and
     * errors and raw results are ignored.
     */
    public void requestData() {

        ActivityPresenter<TKnowledgeActivity, List<TStageArticle>> callback = new ActivityPresenter<TKnowledgeActivity, List<TStageArticle>>(this, false) {
            @Override
            public void onCacheResponse(TKnowledgeActivity tKnowledgeActivity, TDataResult<List<TStageArticle>> listTDataResult) {
                //列表为空时才刷新
                if (listTDataResult != null && mArticleAdapter.isEmpty()) {
                    afterResponse(listTDataResult);
                }
            }

            @Override
            public void onError(TKnowledgeActivity tKnowledgeActivity, VolleyError error) {
            }

            @Override
            public void onRequestResult(TKnowledgeActivity tKnowledgeActivity, TDataResult<List<TStageArticle>> listTDataResult) {
            }

            @Override
            public void onResponse(TKnowledgeActivity tKnowledgeActivity, TDataResult<List<TStageArticle>> listTDataResult) {
                afterResponse(listTDataResult);
            }
        };

        // Stages are fetched for the term stored in the current session.
        String term = AppServices.getInstance().getSessionStore(context).getTerm();
        DecorationKnowledgeApi.listManualArticles(term, callback);

    }

    /**
     * Expects a non-null result with non-null data. A new scroll holder, which discards saved
     * positions, is made only for more than eight stages: for example, ten stages get a ten-slot
     * holder.
     */
    private void afterResponse(TDataResult<List<TStageArticle>> model) {
        mModel = model.getData();
        if (mModel.size() > 8) {
            listViewPositionStateHelper = new ListScrollStates(mModel.size());
        }
        mTabAdapter.setArticles(mModel);

        // A preset index beyond the returned stages leaves the selection, list and title
        // untouched: for example, progressId 12 with eight stages.
        if (mSelectIndex < mModel.size()) {
            mGallery.setSelection(mSelectIndex);
            TStageArticle stageArticle = mModel.get(mSelectIndex);
            mArticleAdapter.setArticles(stageArticle.getArticles());
            actionBarLayout.setTitleText(Html.fromHtml(String.format(mTitle, stageArticle.getName())));

        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This statistics event is sent on every resume, not just the first.
        iEvent.onEvent(this, "1_20250_3_10002");
    }
}
