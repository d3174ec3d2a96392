/*
 * Shows the user's points balance in a list header and pages through the points history below it.
 * initData reads the balance and user id from the launching intent. It also wires a ListPager to
 * the loadData page loader and to a CreditsAdapter built over the pager's item list. initView
 * builds the header, hands scroll events to the pager and starts the first load, and every page is
 * fetched through UserApi with the stored user id. The options menu opens a web page with the
 * points rules.
 */
package com.lorvelia.steward.ui.own;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TCredit;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.CreditsAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.paging.ListPager;
import com.lorvelia.steward.paging.PagedListLoader;
import com.lorvelia.steward.ui.web.TWebActivity;

import java.util.List;

// 我的积分
public class TCreditsActivity extends TBaseActivity {

    private TextView txtOwnCredits, txtCreditsTwo;
    private ListView listCredits;

    private String strCredits;
    private CreditsAdapter creditsListAdapter;

    /**
     * Holds the loaded items and drives paging. It is created in initData and must exist before
     * initView reads its adapter and scroll listener.
     */
    private ListPager<TCredit> pageRequest;
    /**
     * Read by loadData each time a page is requested, so if the launching intent carried no extras
     * a null id is passed to UserApi.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        // initData must run first, because initView uses pageRequest and creditsListAdapter, which
        // are null until it does.
        initData();
        initView();
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strCredits = bundle.getString("credits");
            userId = bundle.getString("userId");
        }
        // pageRequest calls loadData for each page and reports results to CreditsResultListener.
        // The adapter is built over pageRequest.getItems() and then registered back with the
        // pager.
        pageRequest = new ListPager<>(loadData,new CreditsResultListener(this,true));
        creditsListAdapter = new CreditsAdapter(this, pageRequest.getItems());
        pageRequest.setAdapter(creditsListAdapter);
    }

    @Override
    public void initView() {
        View headView = View.inflate(this, R.layout.credits_head_view, null);
        txtOwnCredits = (TextView) headView.findViewById(R.id.txt_own_credits);
        txtCreditsTwo = (TextView) headView.findViewById(R.id.txt_credits_two);

        listCredits = findView(R.id.list_credits);
        // The header is added before setAdapter, because on older Android versions ListView
        // rejects addHeaderView once an adapter is set.
        listCredits.addHeaderView(headView);

        txtOwnCredits.setText(strCredits);
        listCredits.setAdapter(creditsListAdapter);
        // Scroll events go to the pager's own listener, which decides when more pages are fetched.
        listCredits.setOnScrollListener(pageRequest.createScrollListener());

        // LinkMovementMethod lets the ClickableSpan appended below receive taps; without it the
        // text shows but does not respond.
        txtCreditsTwo.setMovementMethod(LinkMovementMethod.getInstance());
        txtCreditsTwo.append(getString(R.string.credits_hint_one));

        // 创建一个 SpannableString对象
        SpannableString url = new SpannableString(getString(R.string.credits_hint_two));
        // Only characters 0 to 3 of credits_hint_two are clickable and coloured. If that string
        // becomes shorter than four characters, setSpan throws an IndexOutOfBoundsException.
        url.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Web site
                showWebsite();
                // Redraws the text view after the tap has been handled.
                view.postInvalidate();
            }
        }, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        url.setSpan(new ForegroundColorSpan(0xFF00BF50), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtCreditsTwo.append(url);
        // The empty view takes the list's place when there are no entries to show.
        listCredits.setEmptyView(showEmptyView(R.drawable.empty_credits, "还木有积分哦，快去获取积分兑换好礼吧"));
        loadCredits();
    }

    /**
     * Serves both the first load and reloads: it shows the loading view, then asks the pager to
     * refresh.
     */
    private void loadCredits() {
        showLoadView();
        pageRequest.refresh();
    }

    @Override
    protected void onReload() {
        super.onReload();
        // After the base class handles the reload, the same loading path runs again.
        loadCredits();
    }

    // 跳转网络
    private void showWebsite() {

        // Opens official_website in whatever app handles ACTION_VIEW; if no app does,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(getString(R.string.official_website));
        intent.setData(content_url);
        startActivity(intent);
    }


    /**
     * Page loader called by pageRequest. It passes the page number and a fixed page size of 20 to
     * UserApi.getCredits, and hands the pager's callback straight through.
     */
    private PagedListLoader.PageLoader<List<TCredit>> loadData = new PagedListLoader.PageLoader<List<TCredit>>() {
        @Override
        public void loadPage(int page, boolean forceRefresh, CallbackListener<List<TCredit>> callback) {
            UserApi.getCredits(userId, page, 20, callback);
        }
    };

    private void netFinish() {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        // The rules item records two analytics events and opens TWebActivity with a fixed URL and
        // the rules title; any other item falls through to the base class.
        if (item.getItemId() == R.id.action_credits_rule) {
            // 积分规则
            iEvent.onEvent("3001225_7_12_6");
            onStatisticserEventValue("usercenter_score_rule_list_click");
            Intent intent = new Intent(this, TWebActivity.class);
            intent.putExtra("url", "http://mobileapi.example/smallapp.php?module=H5&action=Scorerule&version=2.5");
            intent.putExtra("title", getString(R.string.credits_rule_title));
            startActivity(intent);
            result = true;
        } else {
            // 调用 super 做进一步处理
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated rules menu visible.
        getMenuInflater().inflate(R.menu.credits_rule, menu);
        return true;
    }

    /**
     * A static nested class keeps no implicit reference to the activity, which reaches it as a
     * parameter of each handle call. Both handlers defer to ActivityPresenter first and then call
     * netFinish.
     */
    private static class CreditsResultListener extends ActivityPresenter<TCreditsActivity, List<TCredit>> {

        public CreditsResultListener(TCreditsActivity creditsActivity, boolean isPageRequest) {
            super(creditsActivity, isPageRequest);
        }

        @Override
        public void handleError(TCreditsActivity activity, VolleyError error) {
            super.handleError(activity, error);
            activity.netFinish();
        }

        @Override
        public void handleResult(TCreditsActivity activity, TDataResult<List<TCredit>> response) {
            super.handleResult(activity, response);
            activity.netFinish();
        }

    }
    @Override
    protected void onResume() {

        super.onResume();
        // Reports the page view on every resume, including returns from the web pages this screen
        // opens.
        iEvent.onPageResume(this,"1_20250_9_10006"); //跳转到Page
    }
}
