/*
 * Shows a list of images full screen in a swipeable pager, opening at the position passed as the
 * "index" extra. initData finds the list: first a string-list "imageUrls" extra, then a
 * parcelable-list extra of the same name, then PicPathStore.paths when the type is "backPic". It
 * also builds the pager adapter and the download popup, and initView then binds them to the views.
 * Tapping an image shows or hides the top bar, and the title counter follows the selected page.
 * The more button opens the popup, whose download action saves the image on the visible page.
 */
package com.lorvelia.steward.ui.pic;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.polites.android.GestureImageView;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.BasePicPagerAdapter;
import com.lorvelia.steward.ui.backpic.PicPathStore;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.DensityUtil;

import java.util.List;

/**
 * 通用图片浏览
 * 调用方法如下：
 * Intent intent = new Intent(context, TCommBigPicActivity.class);
 * intent.putStringArrayListExtra("imageUrls", imageUrls);
 * intent.putExtra("index", 点击index);
 * <p>
 * context.startActivity(intent);
 */
public class TCommBigPicActivity extends TBaseActivity implements View.OnClickListener {

    protected RelativeLayout actionBarTop;
    private RelativeLayout imgBack;
    private RelativeLayout imgMore;
    private TextView txtTitle;

    private int index;
    /**
     * Raw List, because the extra may hold strings or parcelables, and the adapter takes either.
     */
    private List imageUrls;
    private DownloadOptionPopup optionPopupWindow;
    private ViewPager viewPager;
    private String type;
    private BasePicPagerAdapter<?> pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_big_pic);
        actionBar.hide();
        initData();
        // initData calls finish() when no images arrived, so the views are only wired when there
        // is something to page through.
        if (!isFinishing()) {
            initView();
        }
    }

    @Override
    public void initData() {
        index = getIntent().getIntExtra("index", 0);
        imageUrls = getIntent().getStringArrayListExtra("imageUrls");

        // A string list takes priority; the parcelable list is read only when no string list was
        // sent under "imageUrls".
        if (imageUrls == null) {
            imageUrls = getIntent().getParcelableArrayListExtra("imageUrls");
        }

        type = getIntent().getStringExtra("type");

        // The shared PicPathStore.paths list is used only when both extras are absent and the
        // caller passed type "backPic".
        if (imageUrls == null && "backPic".equals(type)) {
            imageUrls = PicPathStore.paths;
        }

        if (imageUrls == null || imageUrls != null && imageUrls.size() == 0) {
            finish();
        }

        pagerAdapter = new BasePicPagerAdapter(context, imageUrls);
        // This listener is registered before initView finds actionBarTop, but it can only fire
        // once the pager shows pages, and that happens after initView.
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

        optionPopupWindow = new DownloadOptionPopup(this);
        optionPopupWindow.setListener(new DownloadOptionPopup.DownloadOptionListener() {
            @Override
            public void onDownload() {
                // Uses the pager's current item rather than index, so the saved image is always
                // the one on screen.
                AppUtils.saveImageToGallery(TCommBigPicActivity.this, pagerAdapter.getUrl(viewPager.getCurrentItem()));
            }
        });

    }

    @Override
    public void initView() {
        actionBarTop = (RelativeLayout) findView(R.id.action_bar_top);
        imgBack = (RelativeLayout) findView(R.id.img_back);
        imgMore = (RelativeLayout) findView(R.id.img_more);
        txtTitle = (TextView) findView(R.id.txt_pic_title);

        imgBack.setOnClickListener(this);
        imgMore.setOnClickListener(this);

        viewPager = (ViewPager) findView(R.id.common_pic_viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(index);

        // The counter is one-based, drawn with sizes 24 and 16 for the two parts; for example,
        // index 2 of 5 images gives a large "3" followed by a smaller "/5".
        txtTitle.setText(AppUtils.buildTwoSizeText(String.valueOf(index + 1),
                "/" + imageUrls.size(), 24, 16));

        // 30 dp gap between neighbouring pages, converted to pixels for the current screen
        // density.
        int dpToPx = DensityUtil.dpToPx(30, getResources());
        viewPager.setPageMargin(dpToPx);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // resetImageView runs before index is updated, so its tag lookup finds the page
                // being left, not the one just selected.
                resetImageView();
                index = i;
                txtTitle.setText(AppUtils.buildTwoSizeText(String.valueOf(index + 1),
                        "/" + imageUrls.size(), 24, 16));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void resetImageView() {
        // Pages are looked up by the tag "GestureImageView" plus their position; findViewWithTag
        // returns null when that page is no longer attached to the pager, so the call is skipped.
        GestureImageView viewWithTag = (GestureImageView) viewPager.findViewWithTag("GestureImageView" + index);
        if (viewWithTag != null) {
            viewWithTag.f();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_more:
                // The popup is anchored to the top-right corner, 10 dp in from the right and
                // placed just below the more button's measured height plus 20 pixels.
                optionPopupWindow.showAtLocation(imgMore, Gravity.TOP | Gravity.RIGHT,
                        DensityUtil.dpToPx(10, getResources()), imgMore.getMeasuredHeight() + 20);
                break;
        }
    }
}
