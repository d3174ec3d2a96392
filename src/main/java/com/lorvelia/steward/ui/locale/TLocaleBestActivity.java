/*
 * Hosts LocaleBestFragment full-screen under a fixed title; initView installs the fragment and,
 * after a short delay, asks it to refresh.
 */
package com.lorvelia.steward.ui.locale;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;

/**
 * 精选日记
 */
public class TLocaleBestActivity extends TBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localebest);
        initView();
        actionBar.setTitle("精选日记");

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        final LocaleBestFragment fragment = new LocaleBestFragment();
        // replace removes any fragment already in the container, and commitAllowingStateLoss does
        // not throw if the activity's state has already been saved.
        ft.replace(R.id.fragmentcontainer, fragment);
        ft.commitAllowingStateLoss();
        // The commit is not immediate; the 300 ms delay lets the fragment be attached before
        // refresh2 runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.refresh2();
            }
        },300);
    }
}
