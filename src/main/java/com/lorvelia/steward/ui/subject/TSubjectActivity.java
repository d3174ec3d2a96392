/*
 * Shows a layout hosting one SubjectFragment, wired at creation to a TSubjectFragmentListener that
 * holds this activity and that fragment.
 */
package com.lorvelia.steward.ui.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import com.lorvelia.steward.BaseActionBarActivity;
import com.lorvelia.assistant.activity.R;

public class TSubjectActivity extends BaseActionBarActivity {

    /**
     * Starts the screen with no extras or flags.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TSubjectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        // Runs after setContentView because the fragment needs the R.id.fragment_subject container
        // to exist.
        initData();
        initView();
    }

    @Override
    public void initData() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        SubjectFragment recommendFReg = new SubjectFragment();
        ft.add(R.id.fragment_subject, recommendFReg);
        ft.show(recommendFReg);
        // commit only schedules the transaction, so the listener below is set before the fragment
        // attaches.
        ft.commit();
        recommendFReg.setListener(new TSubjectFragmentListener(this, recommendFReg));
    }

    @Override
    public void initView() {
        getActionBarView().init();
    }
}
