/*
 * Fetches a ranking list through LiveApi.getUserRanking and shows it in an expandable list, with
 * one row per Ranking and a footer holding the current user's own rank and monthly score. onCreate
 * must call initView before initData, because the response callback fills the rankings list and
 * the listView that initView creates. On a non-empty response the callback appends the rows, sets
 * a new RankingAdapter and adds the footer. One second later it simulates clicks on the first row.
 * Error and cache responses leave the list empty.
 */
package com.lorvelia.steward.ui.locale;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvelia.api.LiveApi;
import com.lorvelia.api.entity.locale.Ranking;
import com.lorvelia.api.entity.locale.TRankingList;
import com.lorvelia.api.entity.locale.UserRanking;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.custom.slideexpandablelistview.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 达人榜单
 */
public class TLocale_MasterListActivity extends TBaseActivity{

    private ActionSlideExpandableListView listView;
    private RankingAdapter tRankingAdapter;
    /**
     * The same list object is handed to RankingAdapter, so rows appended here are the rows the
     * adapter counts and draws.
     */
    private List<Ranking> rankings;
    private UserRanking userRanking;
    private ImageView imgCompanyHead;
    private TextView txtCompanyName , txtScore , txtAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masterlist);
        initView();
        initData();
    }

    @Override
    public void initData() {
        CallbackListener<TRankingList> cl = new CallbackListener<TRankingList>() {
            @Override
            public void onResponse(TDataResult<TRankingList> result) {
                // A null payload, a null list or an empty list skips everything below, so no
                // adapter, footer or delayed click is set up.
                if(result.getData() != null && result.getData().getRankings() != null){
                    if(result.getData().getRankings().size() > 0) {
                        rankings.addAll(result.getData().getRankings());
                        userRanking = result.getData().getUserRanking();
                        tRankingAdapter = new RankingAdapter(context, rankings);
                        listView.setAdapter(tRankingAdapter);
                        // addfooter reads userRanking without checking it, so a non-empty response
                        // is expected to carry the user's own ranking as well.
                        listView.addFooterView(addfooter(userRanking));

                        //让列表执行点击事件,展开自动折叠第一项
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                int index = 0;
                                listView.performItemClick(listView.getAdapter().getView(index, null, null), index, listView.getItemIdAtPosition(0));
                                listView.performItemClick(listView.getChildAt(index), index, listView.getItemIdAtPosition(0));
                            }
                        };
                        // The message code 1 is never inspected; only the 1000 ms delay matters.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onCacheResponse(TDataResult result) {

            }
        };

        LiveApi tLocale = new LiveApi();
        tLocale.getUserRanking("4655", "", cl);
    }

    @Override
    public void initView() {
        listView = (ActionSlideExpandableListView) findViewById(R.id.list);

        // Only views with these ids inside a row trigger the slide-expand of that row.
        int[] buttonIds = {R.id.expandable_toggle_button};
        listView.setButtonIds(buttonIds);

        rankings = new ArrayList<Ranking>();
        tRankingAdapter = new RankingAdapter(context, rankings);
        //Add some action to every listview item
        listView.setItemActionListener(actionClickListener , 0 , 0);
    }

    /**
     * Builds the footer row from the user's order and live score; each value is appended to its
     * label by string concatenation, so a null field shows as "null".
     */
    public View addfooter(UserRanking userRanking){
        View fooerview = LayoutInflater.from(context).inflate(R.layout.locale_master_list_myitem, null);
        TextView myorder = (TextView)fooerview.findViewById(R.id.myorder);
        TextView myscore = (TextView)fooerview.findViewById(R.id.myscore);
        myorder.setText("我的达人排行："+userRanking.getOrder());
        myscore.setText("月贡献度："+userRanking.getLivescore());
        return fooerview;
    }

    ActionSlideExpandableListView.OnActionClickListener actionClickListener = new ActionSlideExpandableListView.OnActionClickListener(){

        @Override
        public void onClick(View listview, View buttonclickview, int position) {
        }
    };

    public class RankingAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private UserRanking userRanking;
        private List<Ranking> rankings;
        private Context context;
        /**
         * Starts at 100 and is replaced in the constructor by the local_diary_userhead dimension
         * in pixels.
         */
        private int avatarSize = 100;

        public RankingAdapter(Context cxt , List<Ranking> data ) {
            context = cxt;
            this.userRanking = userRanking;
            rankings = data;
            inflater = LayoutInflater.from(context);
            avatarSize = getResources().getDimensionPixelSize(R.dimen.local_diary_userhead);
        }

        @Override
        public int getCount() {
            return rankings.size();
        }

        @Override
        public Object getItem(int position) {
            return rankings.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position, which is also what the delayed click passes for row 0.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is ignored, so every call inflates and fills a fresh row.
            View listview = inflater.inflate(R.layout.locale_master_list_item, null);
            TextView score = (TextView) listview.findViewById(R.id.score);
            TextView order = (TextView) listview.findViewById(R.id.order);
            TextView username = (TextView) listview.findViewById(R.id.username);
            ImageView userhead = (ImageView) listview.findViewById(R.id.userhead);

            TextView diary = (TextView)listview.findViewById(R.id.diary);
            TextView reply = (TextView)listview.findViewById(R.id.reply);
            TextView be_replied = (TextView)listview.findViewById(R.id.be_replied);
            TextView be_follow = (TextView)listview.findViewById(R.id.be_follow);
            TextView be_collected = (TextView)listview.findViewById(R.id.be_collected);

            Ranking ranking = rankings.get(position);

            score.setText("月贡献度:" + rankings.get(position).getLiveScore());
            // Shows the 1-based list position as the rank, so the first row reads 1.
            order.setText((position + 1) + "");
            username.setText(ranking.getUserName());

            if (ranking.getUserAvatar() != null && (ranking.getUserAvatar().contains("http://") || ranking.getUserAvatar().contains("https://"))) {
                imageLoader.displayImage(userhead, ranking.getUserAvatar() + "", 360);
            }
            // Each stat cell gets a grey label above its value through getHtml, rendered by
            // Html.fromHtml.
            diary.setText(Html.fromHtml(getHtml("日记", ranking.getDiaryNum())));
            reply.setText(Html.fromHtml(getHtml("回帖", ranking.getReplyNum())));
            be_replied.setText(Html.fromHtml(getHtml("被回复", ranking.getBeRepliedNum())));
            be_follow.setText(Html.fromHtml(getHtml("被关注", ranking.getReplyNum())));
            be_collected.setText(Html.fromHtml(getHtml("被收藏", ranking.getBeLikedNum())));

            return listview;
        }


    }

    /**
     * Builds a grey label, two line breaks and a darker value; for example getHtml("日记", "12")
     * gives the label in #999999 followed by 12 in #333333, and a null data value is rendered as
     * the text "null".
     */
    public String getHtml(String title, String data) {
        return "<font color='#999999'>" + title + "</font><br></br><br></br><font color='#333333'>" + data + "</font>";
    }
}
