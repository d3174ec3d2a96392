/*
 * Full-screen pager over a list of locale pictures passed in the intent. It opens at a given
 * position and has a page-mark indicator tied to the pager. onCreate runs initView before initData
 * because initData uses the pager and page mark that initView looks up.
 */
package com.lorvelia.steward.ui.locale;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelia.api.entity.locale.TPic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.ImagePagerAdapter;
import com.lorvelia.steward.custom.PageMark;
import com.lorvelia.steward.util.DensityUtil;

import java.util.List;

public class LocalePicBrowserActivity extends TBaseActivity {
	
    public RelativeLayout picContentView;//根布局
    public ImageView imgAnim;//图片动画部分
    public ViewPager viewPager;//图片显示部分
	public ImagePagerAdapter<TPic> picAdapter;
	public List<TPic> pics;
    public PageMark pageMark;

	/**
	 * Read from the "index" extra, defaulting to 0; it only chooses the first page shown.
	 */
	int index;//当前位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_localedetailbigpic);
		initView();
		initData();
	}


	@Override
	public void initData() {
		index = getIntent().getIntExtra("index", 0);
		// The "pics" extra is cast unchecked to a list of TPic, and the adapter and page mark both
		// work from that list.
		pics = (List<TPic>) getIntent().getSerializableExtra("pics");
        picAdapter = new ImagePagerAdapter<TPic>(this, pics);
        viewPager.setAdapter(picAdapter);
        viewPager.setCurrentItem(index);

        pageMark.setViewPager(viewPager);
        pageMark.invalidate();
        // The spacing between marks is 10 dp converted to pixels for the screen's density.
        pageMark.setMarkMargin(DensityUtil.dip2px(10, getResources()));
        pageMark.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
	}

	@Override
	public void initView() {
		viewPager =  (ViewPager) findViewById(R.id.certificate_viewpager);
		picContentView = (RelativeLayout) findViewById(R.id.container);
		imgAnim = (ImageView) findViewById(R.id.img_anim);
		// The animation image starts hidden, so only the pager is visible.
		imgAnim.setVisibility(View.GONE);
        pageMark = (PageMark) findViewById(R.id.page_mark);

	}

}
