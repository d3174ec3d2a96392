/*
 * Shows a list of images in a pager where the user can delete the current one, and reports the
 * changes back to the activity that started it. The list arrives as a string-list or
 * parcelable-list "imageUrls" extra, and isParcelable records which kind came. Each delete moves
 * the current entry from imageUrls into deleteUrls and refreshes the pager. Every exit (back
 * button, hardware back key, or deleting the last image) goes through back(). back() returns both
 * lists with RESULT_OK only if something was deleted.
 */
package com.lorvelia.steward.ui.pic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.polites.android.GestureImageView;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.BasePicPagerAdapter;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.DensityUtil;

import java.util.ArrayList;

public class TDeleteBigPicActivity extends TBaseActivity implements View.OnClickListener {

    protected RelativeLayout actionBarTop;
    private RelativeLayout imgBack;
    private TextView txtTitle;

    private int index;
    /**
     * Edited in place by deletions and sent back whole as the "imageUrls" result.
     */
    private ArrayList imageUrls;
    private ViewPager viewPager;
    private BasePicPagerAdapter<?> pagerAdapter;
    //记录要删除的urls
    private ArrayList deleteUrls;
    /**
     * True when the list came from the parcelable extra, so back() answers with the same kind of
     * extra the caller sent.
     */
    private boolean isParcelable = false;
    /**
     * Set on the first delete; without it back() finishes without setting a result.
     */
    private boolean isDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_big_pic);
        actionBar.hide();
        initData();
        if (!isFinishing()) {
            initView();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                back();
                break;
            case R.id.txt_delete: {
                isDelete = true;
                // index is the page on screen. After removal it can point one past the new end,
                // for example deleting page 3 of 3, until the pager picks another page; setTitle
                // clamps for that case.
                deleteUrls.add(imageUrls.get(index));
                imageUrls.remove(index);
                pagerAdapter.notifyDataSetChanged();
                // Deleting the last remaining image leaves at once, returning an empty imageUrls
                // and every removed entry in deleteUrls.
                if (imageUrls.size() == 0) {
                    back();
                } else {
                    setTitle();
                }
                break;
            }
        }
    }

    private void back() {
        // Without a deletion no result is set, so the caller receives RESULT_CANCELED and no data.
        if (isDelete) {
            Intent intent = new Intent();
            if (isParcelable) {
                intent.putParcelableArrayListExtra("imageUrls", imageUrls);
                intent.putParcelableArrayListExtra("deleteUrls", deleteUrls);
            } else {
                intent.putStringArrayListExtra("imageUrls", imageUrls);
                intent.putStringArrayListExtra("deleteUrls", deleteUrls);
            }
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            index = intent.getIntExtra("index", 0);
            imageUrls = intent.getStringArrayListExtra("imageUrls");
            if (imageUrls == null) {
                imageUrls = intent.getParcelableArrayListExtra("imageUrls");
                // Set even if the parcelable extra is also missing; in that case the null check
                // below finishes the activity.
                isParcelable = true;
            }

            // No list, or an empty one, finishes the activity; onCreate then skips initView.
            if (imageUrls == null || imageUrls != null && imageUrls.size() == 0) {
                finish();
            }
            deleteUrls = new ArrayList();
            pagerAdapter = new BasePicPagerAdapter(context, imageUrls);
            pagerAdapter.setOnTapListener(new BasePicPagerAdapter.OnTapListener() {
                @Override
                public void onTap() {
                    if (actionBarTop.getVisibility() == View.VISIBLE) {
                        actionBarTop.setVisibility(View.GONE);
                    } else {
                        actionBarTop.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    @Override
    public void initView() {
        actionBarTop = (RelativeLayout) findView(R.id.action_bar_top);
        imgBack = (RelativeLayout) findView(R.id.img_back);
        txtTitle = (TextView) findView(R.id.txt_pic_title);

        imgBack.setOnClickListener(this);
        findView(R.id.txt_delete).setOnClickListener(this);

        viewPager = (ViewPager) findView(R.id.common_pic_viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(index);

        setTitle();

        int dpToPx = DensityUtil.dpToPx(30, getResources());
        viewPager.setPageMargin(dpToPx);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The tag lookup in resetImageView uses the old index, so it must run before index
                // moves to the new page.
                resetImageView();
                index = i;
                setTitle();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void setTitle() {
        if (txtTitle != null) {
            // The current number is capped at the list size. For example, after deleting the last
            // of 4 images while index is still 3, it reads "3/3" instead of "4/3".
            txtTitle.setText(AppUtils.buildTwoSizeText(String.valueOf(Math.min(index + 1,
                            imageUrls.size())),
                    "/" + imageUrls.size(), 24, 16));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key goes through back() so that deletions are reported here too;
            // returning true stops the default finish.
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void resetImageView() {
        GestureImageView viewWithTag = (GestureImageView) viewPager.findViewWithTag("GestureImageView" + index);
        if (viewWithTag != null) {
            viewWithTag.f();
        }
    }
}
