/*
 * Screen that hosts SubjectListFragment in its root container. initData adds and commits the
 * fragment, then gives it an Observer that calls refresh on any notification. initView sets up the
 * action bar.
 */
package com.lorvelia.steward.ui.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseActionBarActivity;

import java.util.Observable;
import java.util.Observer;

/**
 * 专题列表主页面
 */
public class TSubjectActivityB extends BaseActionBarActivity {

    /**
     * Launches this screen with no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TSubjectActivityB.class);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_list_b);
        initData();
        initView();
    }

    @Override
    public void initData() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        final SubjectListFragment fragment = new SubjectListFragment();
        transaction.add(R.id.linear_root_container, fragment);
        transaction.show(fragment);
        transaction.commit();
        // The Observable and the argument are ignored, so every update from whatever the fragment
        // observes reloads the list.
        fragment.setObserver(new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                fragment.refresh();
            }
        });
    }

    @Override
    public void initView() {
        getActionBarView().setup();
    }

}
