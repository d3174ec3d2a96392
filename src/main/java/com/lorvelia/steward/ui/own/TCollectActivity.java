package com.lorvelia.steward.ui.own;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvelia.api.CollectionListApi;
import com.lorvelia.api.entity.collect.TCollectCount;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.CollectAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.entity.TCollectItem;
import com.lorvelia.steward.ui.collect.TArticleCollectActivity;
import com.lorvelia.steward.ui.collect.TCaseCollectActivity;
import com.lorvelia.steward.ui.collect.TCompanyCollectActivity;
import com.lorvelia.steward.ui.collect.TDiaryCollectActivity;
import com.lorvelia.steward.ui.collect.TMultiPicCollectActivity;
import com.lorvelia.steward.ui.collect.TSinglePicCollectActivity;
import com.lorvelia.steward.ui.collect.TSubjectCollectActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的收藏: one row per kind of collect with how many the user holds, as the server counts them
 * (CollectAdapter builds the rows and leaves out articles and diaries). A row opens that kind's
 * collect list; a list that reports a change (RESULT_OK) makes the counts load again.
 */
public class TCollectActivity extends TBaseActivity implements AdapterView.OnItemClickListener {

    private static final int SHOW_COLLECT_LIST = 100;

    private ListView listCollect;
    private CollectAdapter collectAdapter;
    private List<TCollectItem> collectItems;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TCollectActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_collect);
        initData();
        initView();
    }

    @Override
    public void initData() {
        collectItems = new ArrayList<>();
        collectAdapter = new CollectAdapter(this, collectItems);
    }

    @Override
    public void initView() {
        setTitle("我的收藏");
        listCollect = findView(R.id.listview);
        listCollect.setAdapter(collectAdapter);
        listCollect.setOnItemClickListener(this);
        loadCounts();
    }

    private void loadCounts() {
        showLoadView();
        CollectionListApi.getCollectCount(getUid(), new CountCallback(this));
    }

    @Override
    protected void onReload() {
        super.onReload();
        loadCounts();
    }

    /**
     * Rows follow the order of the titles (the slot CollectAdapter gives each kind), whatever the
     * order of the counts.
     */
    private void showCounts(List<TCollectCount> counts) {
        collectItems.clear();
        collectItems.addAll(CollectAdapter.createItems(this, counts));
        Collections.sort(collectItems, new Comparator<TCollectItem>() {
            @Override
            public int compare(TCollectItem lhs, TCollectItem rhs) {
                return lhs.getPosition() - rhs.getPosition();
            }
        });
        collectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Class<?> listActivity = getListActivity(collectItems.get(position).getType());
        if (listActivity != null) {
            startActivityForResult(new Intent(this, listActivity), SHOW_COLLECT_LIST);
        }
    }

    /**
     * The collect list of a type, the Ctype of the collection API: 1 single pictures, 2 picture
     * sets, 3 articles, 4 diaries, 5 subjects, 6 companies, 7 cases.
     */
    private static Class<?> getListActivity(int type) {
        switch (type) {
            case 1:
                return TSinglePicCollectActivity.class;
            case 2:
                return TMultiPicCollectActivity.class;
            case 3:
                return TArticleCollectActivity.class;
            case 4:
                return TDiaryCollectActivity.class;
            case 5:
                return TSubjectCollectActivity.class;
            case 6:
                return TCompanyCollectActivity.class;
            case 7:
                return TCaseCollectActivity.class;
            default:
                return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHOW_COLLECT_LIST && resultCode == RESULT_OK) {
            loadCounts();
        }
    }

    private static class CountCallback extends ActivityPresenter<TCollectActivity, List<TCollectCount>> {

        public CountCallback(TCollectActivity activity) {
            super(activity, true);
        }

        @Override
        public void onSuccess2(TCollectActivity activity, TDataResult<List<TCollectCount>> response) {
            activity.showCounts(response.getData());
        }
    }
}
