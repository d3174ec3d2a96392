/*
 * Lets the user pick a new decoration stage on a dotted pager and saves the choice to the server.
 * The current stage comes from the session store as a 1-based number, while StatusDotPagerAdapter
 * uses 0-based positions, so the code adds or subtracts one at each boundary. Each selection
 * re-checks the submit item through checkData. Submitting an unchanged stage just closes the
 * screen; otherwise a confirm dialog leads to UserApi.updateProgress. On success the session store
 * gets the new stage and the screen finishes with RESULT_OK.
 */
package com.lorvelia.steward.ui.own;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseFormActionBarActivity;
import com.lorvelia.steward.adapter.StatusDotPagerAdapter;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.UserStore;
import com.lorvelia.steward.util.AppUtils;

// 修改装修进度
public class TDecorateStatusChangeActivity extends BaseFormActionBarActivity implements View.OnClickListener {
    /**
     * A 1-based stage number read from the session store; it stays 0 if the stored value is not a
     * number.
     */
    private int progressId;
    private TUser user;
    private StatusDotPagerAdapter changeDecorateStatusAdapter;
    private ViewPager viewPager;
    /**
     * Analytics event ids indexed by the 0-based pager position, one per stage; its eight entries
     * match the offscreen limit of 8 set in initView.
     */
    private String[] evenStages = {"3001225_7_13_1", "3001225_7_13_2", "3001225_7_13_3", "3001225_7_13_4",
            "3001225_7_13_5", "3001225_7_13_6", "3001225_7_13_7", "3001225_7_13_8"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decorate_status_change);
        initData();
        initView();
    }

    @Override
    public void initData() {
        user = AppServices.getInstance().getSessionStore(getApplication()).getUser();
        try {
            // getProgressId returns text. A NumberFormatException is caught and logged, which
            // leaves progressId at its default of 0.
            progressId = Integer.parseInt(AppServices.getInstance().getSessionStore(getApplication()).getProgressId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        viewPager = findView(R.id.pager_decorate_status);
        changeDecorateStatusAdapter = new StatusDotPagerAdapter(this, viewPager);
        viewPager.setAdapter(changeDecorateStatusAdapter);
        // Keeps all eight stage pages alive, so switching between them does not rebuild them.
        viewPager.setOffscreenPageLimit(8);
        // Converts the 1-based stage to a 0-based position, so stage 3 selects page 2; the
        // adapter's selection and the visible page are both set to match.
        changeDecorateStatusAdapter.setSelectedPosition(progressId - 1);
        viewPager.setCurrentItem(progressId - 1);
        changeDecorateStatusAdapter.setOnStatusSelectedListener(this.onSelectChangeListener);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Each selection re-evaluates the submit item, which getListenerMenuItemId names for the base
     * form class.
     */
    private StatusDotPagerAdapter.OnStatusSelectedListener onSelectChangeListener = new StatusDotPagerAdapter.OnStatusSelectedListener() {
        @Override
        public void onStatusSelected(int position) {
            checkMenu();
        }
    };


    @Override
    protected boolean checkData() {

        // True only when the chosen stage differs from the stored one. With progressId 3, position
        // 2 gives 3 and returns false, while position 4 gives 5 and returns true.
        return progressId != changeDecorateStatusAdapter.getSelectedPosition() + 1;
    }

    @Override
    protected int getListenerMenuItemId() {
        return R.id.action_submit;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.calculator_detail;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        if (item.getItemId() == R.id.action_submit) {
            onStatisticserEventValue("change_progress_success");
            iEvent.onEvent("3001225_7_1_1");
            // The analytics calls come before this check, so they are recorded even when nothing
            // changes. An unchanged stage closes the screen without a request or a result.
            if (changeDecorateStatusAdapter.getSelectedPosition() + 1 == progressId) {
                finish();
            } else
                showHintDialog();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void showHintDialog() {
        AppUtils.showTitledOkDialog(this, "提示", "修改阶段后首页将会更新为新阶段的内容，确定要继续修改吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A position of -1 would fall outside evenStages, so the stage event is sent only
                // for a real selection; the update request is sent either way.
                if (changeDecorateStatusAdapter.getSelectedPosition() != -1)

                    iEvent.onEvent(evenStages[changeDecorateStatusAdapter.getSelectedPosition()]);

                netChangeStatus();
            }
        });
    }

    private void netChangeStatus() {
        // Converts back to 1-based: position 4 sends stage 5 as a string.
        final int selectStatusId = changeDecorateStatusAdapter.getSelectedPosition() + 1;
        // The listener carries the same stage number, so onSuccess can store it without reading
        // the adapter again.
        UserApi.updateProgress(user.getUserId(), String.valueOf(selectStatusId), false, new DecorateStatusResultListener(this,selectStatusId));
    }

    private void netChangeStatusResponse(int selectStatusId) {
        // RESULT_OK tells the caller the stage changed.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    protected void onResume() {

        super.onResume();
        iEvent.onPageResume(this, "1_20250_9_10012"); //跳转到Page
    }

    /**
     * Writes the new stage into the session store before touching the activity, so the cached user
     * is updated even if the screen is already gone. The activity is finished only when isValid
     * accepts it.
     */
    private static class DecorateStatusResultListener extends ActivityPresenter {
        private int selectStatusId;

        public DecorateStatusResultListener(TDecorateStatusChangeActivity activity, int selectStatusId) {
            super(activity);
            this.selectStatusId = selectStatusId;

        }

        @Override
        public void onSuccess(TDataResult response) {
            UserStore sessionStore = AppServices.getInstance().getSessionStore(TApplication.getAppContext());
            TUser userCopy = sessionStore.getUser();
            userCopy.setProgressId(selectStatusId);
            // notifyUser publishes the changed user to the store, and setProgressId2 also saves
            // the stage as text.
            sessionStore.notifyUser(userCopy);
            sessionStore.setProgressId2(String.valueOf(selectStatusId));
            TDecorateStatusChangeActivity activity = (TDecorateStatusChangeActivity) getActivity();
            if (isValid(activity))
                activity.netChangeStatusResponse(selectStatusId);
        }
    }

}
