/*
 * Screen with two buttons, one for a site diary and one for a list. When the user's locale info is
 * complete, the button opens the diary detail or the list creation screen for the user's live id
 * and closes this screen. Otherwise it first opens the info editor for a result and remembers
 * which button was pressed. When the editor returns, that choice is replayed if the info is now
 * complete.
 */
package com.lorvelia.steward.ui.own;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.ui.list.TListAddActivity;
import com.lorvelia.steward.ui.locale.TEditLocaleInfoActivity;
import com.lorvelia.steward.ui.locale.TLocaleDetailActivity;
import com.lorvelia.steward.ui.locale.LocaleUtils;

/**
 * 选择创建工地日记或清单
 */
public class TSelectDairyOrListActivity extends TBaseActivity implements View.OnClickListener {

    private ImageView imgAddDairy, imgAddList;
    /**
     * Request code that matches the editor's reply in onActivityResult.
     */
    private final static int EDT_LOCALE_CODE = 110;
    /**
     * Which button led to the info editor: 0 for diary, 1 for list. It is static, so it is shared
     * by all instances and keeps its value while the process lives.
     */
    private static int click_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dairy_or_list);
        initData();
        initView();
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. Completeness of the user info is checked again instead.
        // If it is still incomplete, neither branch runs and this screen stays open.
        if (requestCode == EDT_LOCALE_CODE) {
            Intent intent1 = new Intent();
            // Passes the editor's data back to this screen's own caller.
            setResult(RESULT_OK, data);
            if (click_position == 0 && !LocaleUtils.isUserInfoUpdateNeeded(TSelectDairyOrListActivity.this)) {
                intent1.putExtra("localeid", AppServices.getInstance().getSessionStore(TSelectDairyOrListActivity.this).getUser().getLiveId());
                intent1.setClass(TSelectDairyOrListActivity.this, TLocaleDetailActivity.class);
                startActivity(intent1);
                finish();
            } else if (click_position == 1 && !LocaleUtils.isUserInfoUpdateNeeded(TSelectDairyOrListActivity.this)) {
                TListAddActivity.startListAdd(TSelectDairyOrListActivity.this, AppServices.getInstance().getSessionStore(getApplicationContext()).getUser().getLiveId());
                finish();
            }
        }
    }

    @Override
    public void initView() {
        imgAddDairy = findView(R.id.addrij);
        imgAddList = findView(R.id.addlist);
        imgAddDairy.setOnClickListener(this);
        imgAddList.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addrij:   //创建工地日记
                // Incomplete info sends the user to the editor with a prompt text. Complete info
                // opens the diary detail straight away.
                if (LocaleUtils.isUserInfoUpdateNeeded(TSelectDairyOrListActivity.this)) {
                    Intent intent = new Intent(TSelectDairyOrListActivity.this, TEditLocaleInfoActivity.class);
                    intent.putExtra("info", getResources().getString(R.string.complete_info_towritediary));
                    startActivityForResult(intent, EDT_LOCALE_CODE);
                    // Set after the editor is launched. This is enough because the result can only
                    // arrive later.
                    click_position = 0;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("localeid", AppServices.getInstance().getSessionStore(TSelectDairyOrListActivity.this).getUser().getLiveId());
                    intent.setClass(TSelectDairyOrListActivity.this, TLocaleDetailActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.addlist:   //创建清单
                // Same flow as the diary button, but it records 1 and opens list creation.
                if (LocaleUtils.isUserInfoUpdateNeeded(TSelectDairyOrListActivity.this)) {
                    Intent intent = new Intent(TSelectDairyOrListActivity.this, TEditLocaleInfoActivity.class);
                    intent.putExtra("info", getResources().getString(R.string.complete_info_tocretelist));
                    startActivityForResult(intent, EDT_LOCALE_CODE);
                    click_position = 1;
                } else {
                    TListAddActivity.startListAdd(TSelectDairyOrListActivity.this, AppServices.getInstance().getSessionStore(getApplicationContext()).getUser().getLiveId());
                    finish();
                }
                break;
        }
    }
}
