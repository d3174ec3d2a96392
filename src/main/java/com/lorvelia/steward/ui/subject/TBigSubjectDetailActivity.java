/*
 * Full-screen image pager for a subject's pictures. It receives the content list and a starting
 * index from its Intent, shows them through SubjectImageAdapter, and closes on a tap or offers to
 * save the image on a long press. While the user swipes, it records the settled page. On finish it
 * returns that page, one-based, under "pagerPos" as an OK result.
 */
package com.lorvelia.steward.ui.subject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lorvelia.api.entity.subjectDetail.TContent;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.ui.subject.detail.SubjectImageAdapter;
import com.lorvelia.steward.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TBigSubjectDetailActivity extends TBaseActivity implements ViewPager.OnPageChangeListener {
    private List<TContent> contentList;
    private SubjectImageAdapter mAdapter;
    /**
     * Zero-based page to open first; 0 when the Intent has no "currentPos".
     */
    private int mCurrentPos;
    private ViewPager mViewPager;
    /**
     * One-based page returned on finish; it stays 0 until onPageScrolled reports a settled offset.
     */
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_big);
        initData();
        initView();
    }

    @Override
    public void initData() {
        contentList = new ArrayList<>();
        // The "contentList" extra must be present and hold a List of TContent; the cast is
        // unchecked.
        contentList.addAll((List<TContent>) getIntent().getSerializableExtra("contentList"));
        mCurrentPos = getIntent().getIntExtra("currentPos",0);
        // The adapter is built here because initView attaches its listener, so onCreate must call
        // initData before initView.
        mAdapter = new SubjectImageAdapter(this,contentList);
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findView(R.id.id_view_pager);
        mAdapter.setListener(new SubjectImageAdapter.PageListener() {
            @Override
            public void onPageClick() {
                finish();
            }

            @Override
            public void onPageLongClick(int itemPos) {
                // itemPos is the adapter position, so the saved image is the one on the
                // long-pressed page.
                AppUtils.showSaveImageDialog(TBigSubjectDetailActivity.this,
                        mAdapter.getItem(itemPos).getImg());
            }
        });
        mViewPager.setAdapter(mAdapter);
        // This runs after setAdapter so that the requested index falls inside the adapter's pages.
        mViewPager.setCurrentItem(mCurrentPos);
        mViewPager.addOnPageChangeListener(this);
    }

    // Once the scroll settles, remember the page position (one-based) to hand back on finish
    @Override
    public void onPageScrolled(int i, float v, int i2) {
        if (0 == v) {
            pos = i+1;
        }
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // TSubjectDetailActivity reads this under request code 88 and moves its pager there, where
        // index 0 is its intro page.
        intent.putExtra("pagerPos",pos);
        setResult(RESULT_OK,intent);
        super.finish();
        overridePendingTransition(R.anim.no_anim,R.anim.abc_popup_exit);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
