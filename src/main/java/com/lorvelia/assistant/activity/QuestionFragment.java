/*
 * Loads a paged list of questions of one status into a pull-to-refresh list and opens the question
 * tapped. The size and status travel in the fragment's arguments and are read back in onCreate. In
 * the questions screen's city container it registers itself with that screen, so a new city pick
 * reaches refresh(). Every load goes through load(), which builds its request with request(page).
 * When the reply is parsed, load() replaces the rows (page 1) or appends them (later pages), then
 * advances page and pageCount. Pulling up stops once page reaches pageCount.
 */
package com.lorvelia.assistant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvelia.adapter.QuestionAdapter;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.listener.WdItemClickListener;
import com.lorvelia.assistant.activity.net.HttpRequestListener;
import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.bean.Question;
import com.lorvelia.util.ApiUrls;
import com.lorvelia.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A paged list of the users' questions of a status (-1 all, 0 unsolved), as tall as given; a
 * tapped one opens. Put in the questions screen's city container, it lists the questions of the
 * city picked there (the located city until one is), and loads again when the pick changes.
 */
public class QuestionFragment extends Fragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>, QuestionRefreshListener {

    /**
     * Rows asked for per page, sent as "pg".
     */
    private static final int PAGE_SIZE = 15;

    /**
     * Set only from the arguments in onCreate and used as the list's layout size.
     */
    private int height;
    private int width;
    private int status;

    PullToRefreshListView pullListView;
    final List<Question> questions = new ArrayList<Question>();
    private QuestionAdapter adapter;
    /**
     * Last page loaded, 0 until the first reply is parsed; it only advances in load() after a
     * reply parses.
     */
    private int page;
    /**
     * Server's page total from "pagination", compared with page to stop paging up.
     */
    private int pageCount;

    public QuestionFragment() {
    }

    public QuestionFragment(int height, int width, int status) {
        Bundle args = new Bundle();
        // One int array carries all three values; onCreate reads them back by index in this same
        // order.
        args.putIntArray("size", new int[]{height, width, status});
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 0 is height, 1 is width and 2 is status, matching the constructor's array.
        int[] size = getArguments().getIntArray("size");
        height = size[0];
        width = size[1];
        status = size[2];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pullListView = new PullToRefreshListView(getActivity());
        pullListView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // BOTH lets a pull down reload page 1 and a pull up fetch the next page.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(this);
        // The adapter shares the questions list, so load() only changes that list and then
        // notifies it.
        adapter = new QuestionAdapter(getActivity(), questions, ImageLoaderUtil.getDefaultOptions());
        ListView listView = pullListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new WdItemClickListener(getActivity()));
        return pullListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast is made only after inCity() has checked the activity's type.
        if (inCity()) {
            ((WD_NetFrendsQuestion) getActivity()).refreshListener = this;
        }
        // Showing the refresh is what starts the first load, through the same path refresh() uses.
        pullListView.setRefreshing(true);
    }

    private boolean inCity() {
        // Both checks are needed: the container id picks the city list, and the type check allows
        // the cast to WD_NetFrendsQuestion.
        return getId() == R.id.oncityquestionfragment && getActivity() instanceof WD_NetFrendsQuestion;
    }

    /**
     * The question list's request: its status, its city when it has one, and its page.
     */
    RequestParams request(int page) {
        RequestParams params = new RequestParams();
        params.put("url", ApiUrls.WD_INDEX_URL);
        params.put("requestype", "get");
        params.put("status", String.valueOf(status));
        if (inCity()) {
            // If no city has been picked yet (selectedName is empty), the located city is sent
            // instead.
            params.put("city", "".equals(To8toApplication.selectedName) ? To8toApplication.city
                    : To8toApplication.selectedName);
        }
        params.put("p", String.valueOf(page));
        params.put("pg", String.valueOf(PAGE_SIZE));
        return params;
    }

    @Override
    public void refresh() {
        // When a refresh is already showing, setting it again starts nothing, so the load is
        // called directly.
        if (pullListView.isRefreshing()) {
            load(true);
        } else {
            pullListView.setRefreshing(true);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        load(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Before any reply both values are 0, so a pull up only ends. With pageCount 3, page 3
        // stops here and page 2 loads page 3.
        if (page >= pageCount) {
            pullListView.onRefreshComplete();
            pullListView.t("已加载全部");
        } else {
            load(false);
        }
    }

    private void load(final boolean first) {
        // A reload asks for page 1; otherwise the page after the last one parsed, e.g. page 2 asks
        // for 3.
        final int wanted = first ? 1 : page + 1;
        new HttpRequester().request(request(wanted), new HttpRequestListener() {
            @Override
            public void onComplete(JSONObject result, Object response) {
                // The fragment may have been detached before the reply came; its views are then
                // left alone.
                if (getActivity() == null) {
                    return;
                }
                pullListView.onRefreshComplete();
                try {
                    // pageCount is read before "data"; a reply without "data" still updates
                    // pageCount while page stays as it was.
                    pageCount = result.getJSONObject("pagination").getInt("pageCount");
                    JSONArray data = result.getJSONArray("data");
                    if (first) {
                        // Rows are cleared only once the new first page has arrived, so the old
                        // rows stay visible while it loads.
                        questions.clear();
                    }
                    for (int i = 0; i < data.length(); i++) {
                        questions.add(new Question().parse(data.getJSONObject(i)));
                    }
                    // page moves only after a parsed reply, so a failed pull asks for the same
                    // page again.
                    page = wanted;
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    pullListView.t("加载失败");
                }
            }

            @Override
            public void onHttpError() {
                if (getActivity() != null) {
                    // On an error page is unchanged, so the next pull up retries the same page.
                    pullListView.onRefreshComplete();
                }
            }
        }, getActivity(), String.valueOf(wanted));
    }
}
