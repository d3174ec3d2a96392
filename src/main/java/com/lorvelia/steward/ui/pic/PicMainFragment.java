/*
 * Hosts the multi-picture and single-picture list fragments in one screen, beside a subject
 * container, together with four shared filter tabs whose meaning depends on which list is visible.
 * The visible container is restored from the PIC_SHOW_TYPE preference (1 multi, 2 single, 3
 * subject) and written back on every switch. A tab tap picks a grid type from 1 to 8, and
 * showFilterGrid fills the shared grid from the cached TFilterCollection. Tapping an item stores
 * it in one of eight filter fields, relabels the tab, closes the grid and reloads the visible list
 * with all four of its mode's typeIds. Container visibility is the mode state itself, so each
 * show*Mode call is paired with the matching visibility changes.
 */
package com.lorvelia.steward.ui.pic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.api.entity.filter.TColor;
import com.lorvelia.api.entity.filter.TFilterCollection;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseLoaderActivity;
import com.lorvelia.steward.adapter.ColorFilterAdapter;
import com.lorvelia.steward.adapter.FilterTypeAdapter;
import com.lorvelia.steward.core.AnalyticsTracker;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.TMaxHeightGridView;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.steward.util.ConfigCache;
import com.lorvelia.steward.util.PageUrls;
import com.lorvelia.steward.util.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PicMainFragment extends BaseLoaderActivity implements View.OnClickListener {

	private SinglePicFragment singlePicFragment;
	private MultiPicFragment multiPicFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both children are created here, so applyMultiFilter, applySingleFilter and refresh2 rely
		// on onCreate having run. The tags "multi" and "single" name them in the fragment manager.
		multiPicFragment = new MultiPicFragment();
		singlePicFragment = new SinglePicFragment();
		getFragmentManager().beginTransaction().add(R.id.multi_pic_fragment, multiPicFragment, "multi")
				.add(R.id.single_pic_fragment, singlePicFragment, "single").commitAllowingStateLoss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pic_main_fragment, container, false);
	}

	public void applyMultiFilter(String tag1, String tag2, String tag3, String tag4) {
		// The four typeIds are passed in the order received, with a trailing 0.
		multiPicFragment.requestData(tag1, tag2, tag3, tag4, 0);
	}

	public void applySingleFilter(String tag1, String tag2, String tag3, String tag4) {
		// The second and third arguments swap places. onFilterSelected passes (space, color, part,
		// style), so loadPics receives space, part, color, style.
		singlePicFragment.loadPics(tag1, tag3, tag2, tag4, 0);
	}

	private FilterTypeAdapter filterAdapter;
	private ColorFilterAdapter colorAdapter;
	private TFilterCollection filterCollection;
	private List<TBaseFilter> filterItems;
	private List<TColor> colorItems;
	private TMaxHeightGridView filterGridView;

	private TextView styleTab, spaceTab, areaTab, colorTab;

	/**
	 * Eight current choices, four per mode, sharing the same four tab views. Switching mode keeps
	 * the other mode's choices.
	 */
	private TBaseFilter multiStyleFilter, multiHomeTypeFilter, multiAreaFilter, singleStyleFilter, singleSpaceFilter,
			singlePartFilter;
	/**
	 * A typeId of "0" is what the update*Label methods test to show the tab's own name instead of
	 * a chosen value.
	 */
	private TBaseFilter defaultFilter;// "不限"
	private TColor defaultColor;// "不限"
	private TColor singleColorFilter;
	private TColor multiColorFilter;

	private HashMap<Integer, TextView> tabViews;
	private RelativeLayout typeBackground;

	private AnalyticsTracker userSession;

	/**
	 * Holds 0 while the grid is closed, otherwise the grid type 1 to 8 on show. showFilterGrid
	 * compares against it, so a second tap on the same tab closes the grid.
	 */
	private int openedGridType = 0;
	/**
	 * Holds the tabViews key (1 to 4) of the highlighted tab, or 0 when none is highlighted.
	 */
	private int activeTabType = 0;
	private Context context;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userSession = AppServices.getInstance().getAnalytics();
		// context must be set before initFilterData, which hands it to ConfigCache and both
		// adapters.
		context = getActivity();
		// Filter data comes before the views because initViews calls a show*Mode method, which
		// reads every filter field through the label updaters.
		initFilterData();
		initViews();
	}

	private void initFilterData() {
		defaultFilter = new TBaseFilter();
		defaultFilter.setTypeId("0");
		defaultFilter.setValue("不限");

		defaultColor = new TColor();
		defaultColor.setValue("#eeeeee");
		defaultColor.setTypeId("0");
		defaultColor.setName("不限");
		defaultColor.setType(1);

		// Every choice starts as the same default object, so each tab first shows its plain name
		// and the first reload sends "0" for all four filters.
		multiStyleFilter = singleStyleFilter = defaultFilter;
		multiHomeTypeFilter = defaultFilter;
		multiAreaFilter = defaultFilter;
		singleSpaceFilter = defaultFilter;
		singlePartFilter = defaultFilter;

		multiColorFilter = singleColorFilter = defaultColor;

		filterCollection = ConfigCache.getInstance().getFilterCollection(context);
		// The adapters keep these list objects, and showFilterGrid refills them in place instead
		// of making new adapters.
		filterItems = new ArrayList<TBaseFilter>();
		colorItems = new ArrayList<TColor>();
		filterAdapter = new FilterTypeAdapter(context, filterItems);
		colorAdapter = new ColorFilterAdapter(context, colorItems);
	}

	private FrameLayout subjectContainer;
	private FrameLayout multiPicContainer;
	private FrameLayout singlePicContainer;
	private TextView leftTab;
	private TextView centerTab;

	private void initViews() {
		getView().findViewById(R.id.img_baojia).setOnClickListener(this);
		subjectContainer = (FrameLayout) getView().findViewById(R.id.subject_fragment);
		multiPicContainer = (FrameLayout) getView().findViewById(R.id.multi_pic_fragment);
		singlePicContainer = (FrameLayout) getView().findViewById(R.id.single_pic_fragment);

		leftTab = (TextView) getView().findViewById(R.id.txt_pic_left);
		centerTab = (TextView) getView().findViewById(R.id.txt_pic_center);
		leftTab.setOnClickListener(this);
		centerTab.setOnClickListener(this);

		styleTab = (TextView) getView().findViewById(R.id.txt_type_1);
		spaceTab = (TextView) getView().findViewById(R.id.txt_type_2);
		areaTab = (TextView) getView().findViewById(R.id.txt_type_3);
		colorTab = (TextView) getView().findViewById(R.id.txt_type_4);
		styleTab.setOnClickListener(this);
		spaceTab.setOnClickListener(this);
		areaTab.setOnClickListener(this);
		colorTab.setOnClickListener(this);

		// Keys 1 to 4 are the values selectTab and resetTabColor receive, so they must match the
		// tab order used in onClick.
		tabViews = new HashMap<Integer, TextView>();
		tabViews.put(1, styleTab);
		tabViews.put(2, spaceTab);
		tabViews.put(3, areaTab);
		tabViews.put(4, colorTab);

		filterGridView = (TMaxHeightGridView) getView().findViewById(R.id.type_gridview);
		typeBackground = (RelativeLayout) getView().findViewById(R.id.type_bg);
		typeBackground.setOnClickListener(this);

		// Defaults to 1, so a missing preference opens multi mode. Any value other than 2 or 3
		// also lands in multi mode and is rewritten as 1.
		int picShowType = PreferenceHelper.getInt3("PIC_SHOW_TYPE", 1);
		if (picShowType == 3) {
			showHiddenMode();
			subjectContainer.setVisibility(View.VISIBLE);
			multiPicContainer.setVisibility(View.INVISIBLE);
			singlePicContainer.setVisibility(View.INVISIBLE);
			PreferenceHelper.putInt("PIC_SHOW_TYPE", 3);
		} else if (picShowType == 2) {
			showSingleMode();
			singlePicContainer.setVisibility(View.VISIBLE);
			multiPicContainer.setVisibility(View.INVISIBLE);
			subjectContainer.setVisibility(View.INVISIBLE);

			PreferenceHelper.putInt("PIC_SHOW_TYPE", 2);
		} else {
			showMultiMode();
			multiPicContainer.setVisibility(View.VISIBLE);
			singlePicContainer.setVisibility(View.INVISIBLE);
			subjectContainer.setVisibility(View.INVISIBLE);

			PreferenceHelper.putInt("PIC_SHOW_TYPE", 1);
		}
		filterGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// openedGridType tells onFilterSelected which filter list the tapped position
				// belongs to.
				onFilterSelected(openedGridType, position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_pic_left:// 多图
			// Switches only when the multi list is hidden, so a repeat tap just logs the event.
			if (multiPicContainer.getVisibility() != View.VISIBLE) {
				showMultiMode();
				multiPicContainer.setVisibility(View.VISIBLE);
				subjectContainer.setVisibility(View.INVISIBLE);
				singlePicContainer.setVisibility(View.INVISIBLE);
				PreferenceHelper.putInt("PIC_SHOW_TYPE", 1);
			}
			MobclickAgent.onEvent(getActivity(), "pic_multi");
			break;
		case R.id.txt_pic_center:// 图片
			if (singlePicContainer.getVisibility() != View.VISIBLE) {
				showSingleMode();
				multiPicContainer.setVisibility(View.INVISIBLE);
				subjectContainer.setVisibility(View.INVISIBLE);
				singlePicContainer.setVisibility(View.VISIBLE);
				PreferenceHelper.putInt("PIC_SHOW_TYPE", 2);
			}
			MobclickAgent.onEvent(getActivity(), "pic_single");
			break;
		// Each tab maps to a grid type per mode: tab 1 gives 4 or 5, tab 2 gives 1 or 6, tab 3
		// gives 2 or 7, and tab 4 gives 3 or 8 (single or multi). The highlight is set first. If
		// showFilterGrid then closes an already open grid, hideFilterGrid greys the tab again.
		case R.id.txt_type_1:
			selectTab(1);
			if (singlePicContainer.getVisibility() == View.VISIBLE) {
				showFilterGrid(4);
				MobclickAgent.onEvent(getActivity(), "pic_single_style");
			} else if (multiPicContainer.getVisibility() == View.VISIBLE) {
				showFilterGrid(5);
				MobclickAgent.onEvent(getActivity(), "pic_multi_style");
			}
			break;
		case R.id.txt_type_2:
			selectTab(2);
			if (singlePicContainer.getVisibility() == View.VISIBLE) {
				showFilterGrid(1);
				MobclickAgent.onEvent(getActivity(), "pic_single_space");
			} else if (multiPicContainer.getVisibility() == View.VISIBLE) {
				showFilterGrid(6);
				MobclickAgent.onEvent(getActivity(), "pic_multi_hometype");
			}
			break;
		case R.id.txt_type_3:
			selectTab(3);
			if (singlePicContainer.getVisibility() == View.VISIBLE) {
				showFilterGrid(2);
				MobclickAgent.onEvent(getActivity(), "pic_single_part");
			} else if (multiPicContainer.getVisibility() == View.VISIBLE) {
				showFilterGrid(7);
				MobclickAgent.onEvent(getActivity(), "pic_multi_area");
			}
			break;
		case R.id.txt_type_4:
			selectTab(4);
			if (singlePicContainer.getVisibility() == View.VISIBLE) {
				showFilterGrid(3);
				MobclickAgent.onEvent(getActivity(), "pic_single_color");
			} else if (multiPicContainer.getVisibility() == View.VISIBLE) {
				showFilterGrid(8);
				MobclickAgent.onEvent(getActivity(), "pic_multi_color");
			}
			break;
		case R.id.type_bg:
			// A tap on the dimmed background closes the grid and clears the highlight.
			hideFilterGrid();
			break;
		case R.id.img_baojia:
			TCommWebActivity.start(context, PageUrls.zxbjUrl+"30032_2_3_1#from=app&type=inner",context.getString(R.string.service_baojia));
		default:
			break;
		}
	}

	// 筛选类型：1 空间、2 局部、3 颜色、4 风格（单图）；5 风格、6 户型、7 面积、8 颜色（多图）
	private void onFilterSelected(int type, int position) {
		// position indexes the list that showFilterGrid filled for this same type. Color types
		// read colorAdapter and cast to TColor; all other types read filterAdapter.
		switch (type) {
		case 5:
			multiStyleFilter = filterAdapter.getItemAt(position);
			filterAdapter.setSelected(multiStyleFilter);
			filterAdapter.notifyDataSetChanged();

			updateMultiStyleLabel();
			break;
		case 6:
			multiHomeTypeFilter = filterAdapter.getItemAt(position);
			filterAdapter.setSelected(multiHomeTypeFilter);
			filterAdapter.notifyDataSetChanged();

			updateMultiHomeTypeLabel();
			break;
		case 7:
			multiAreaFilter = filterAdapter.getItemAt(position);
			filterAdapter.setSelected(multiAreaFilter);
			filterAdapter.notifyDataSetChanged();

			updateMultiAreaLabel();
			break;
		case 8:
			multiColorFilter = (TColor) colorAdapter.getItem(position);
			colorAdapter.setSelected(multiColorFilter);
			colorAdapter.notifyDataSetChanged();

			updateMultiColorLabel();
			break;
		case 2:
			singlePartFilter = filterAdapter.getItemAt(position);
			filterAdapter.setSelected(singlePartFilter);
			filterAdapter.notifyDataSetChanged();

			updateSinglePartLabel();
			break;
		case 3:
			singleColorFilter = (TColor) colorAdapter.getItem(position);
			colorAdapter.setSelected(singleColorFilter);
			colorAdapter.notifyDataSetChanged();

			updateSingleColorLabel();
			break;
		case 1:
			singleSpaceFilter = filterAdapter.getItemAt(position);
			filterAdapter.setSelected(singleSpaceFilter);
			filterAdapter.notifyDataSetChanged();

			updateSingleSpaceLabel();
			break;
		case 4:
			singleStyleFilter = filterAdapter.getItemAt(position);
			filterAdapter.setSelected(singleStyleFilter);
			filterAdapter.notifyDataSetChanged();

			updateSingleStyleLabel();
			break;
		}
		// The list reloads with all four current choices of the visible mode, not only the changed
		// one. For example, picking a single-mode space leaves the color, part and style choices
		// as they were.
		hideFilterGrid();
		if (singlePicContainer.getVisibility() == View.VISIBLE) {
			applySingleFilter(singleSpaceFilter.getTypeId(), singleColorFilter.getTypeId(),
					singlePartFilter.getTypeId(), singleStyleFilter.getTypeId());
		} else if (multiPicContainer.getVisibility() == View.VISIBLE) {
			applyMultiFilter(multiStyleFilter.getTypeId(), multiHomeTypeFilter.getTypeId(),
					multiAreaFilter.getTypeId(), multiColorFilter.getTypeId());
		}
	}

	/**
	 * Greys the given tab unless it is 0, and clears activeTabType in every case.
	 */
	private void resetTabColor(int type) {
		if (type != 0) {
			tabViews.get(type).setTextColor(getResources().getColor(R.color.main_color_7));
		}
		activeTabType = 0;
	}

	private void selectTab(int type) {
		// If type equals activeTabType, the tab is set to main_color and then back to
		// main_color_7, so it ends grey.
		tabViews.get(type).setTextColor(getResources().getColor(R.color.main_color));
		if (activeTabType != 0) {
			tabViews.get(activeTabType).setTextColor(getResources().getColor(R.color.main_color_7));
		}
		activeTabType = type;
	}

	private void hideFilterGrid() {
		typeBackground.setVisibility(View.GONE);
		// Clearing openedGridType makes the next tab tap open a grid rather than close one.
		openedGridType = 0;
		resetTabColor(activeTabType);
	}

	private void hideFilterPanel() {
		if (typeBackground.getVisibility() == View.VISIBLE) {
			typeBackground.setVisibility(View.GONE);
		}
		openedGridType = 0;
		resetTabColor(activeTabType);
	}

	/**
	 * The background is shown before the type check. When the same type arrives again,
	 * hideFilterGrid then hides the background and resets the tab.
	 */
	private void showFilterGrid(int type) {

		if (typeBackground.getVisibility() != View.VISIBLE) {
			typeBackground.setVisibility(View.VISIBLE);
		}
		if (openedGridType == type) {
			hideFilterGrid();
		} else {
			openedGridType = type;
			switch (type) {
			case 5:
				filterItems.clear();
				filterItems.addAll(filterCollection.getStyles());
				filterAdapter.setSelected(multiStyleFilter);
				filterGridView.setAdapter(filterAdapter);
				eventTracker.onEvent("3001225_3_1_7");
				break;
			case 6:
				filterItems.clear();
				filterItems.addAll(filterCollection.getHomeTypes());
				filterAdapter.setSelected(multiHomeTypeFilter);
				filterGridView.setAdapter(filterAdapter);
				eventTracker.onEvent("3001225_3_1_13");
				break;
			case 7:
				filterItems.clear();
				filterItems.addAll(filterCollection.getArea());
				filterAdapter.setSelected(multiAreaFilter);
				filterGridView.setAdapter(filterAdapter);
				eventTracker.onEvent("3001225_3_1_14");
				break;
			case 8:
				colorItems.clear();
				colorItems.addAll(filterCollection.getColors());
				// get(0) expects at least one color. Setting type 1 on the first color matches the
				// type given to defaultColor.
				colorItems.get(0).setType(1);
				colorAdapter.setSelected(multiColorFilter);
				filterGridView.setAdapter(colorAdapter);
				eventTracker.onEvent("3001225_3_1_15");
				break;
			case 2:
				filterItems.clear();
				filterItems.addAll(filterCollection.getParts());
				filterAdapter.setSelected(singlePartFilter);
				filterGridView.setAdapter(filterAdapter);
				eventTracker.onEvent("3001225_3_1_11");
				break;
			case 3:
				colorItems.clear();
				colorItems.addAll(filterCollection.getColors());
				colorItems.get(0).setType(1);
				colorAdapter.setSelected(singleColorFilter);
				filterGridView.setAdapter(colorAdapter);
				eventTracker.onEvent("3001225_3_1_12");
				break;
			case 1:
				filterItems.clear();
				filterItems.addAll(filterCollection.getSpaces());
				filterAdapter.setSelected(singleSpaceFilter);
				filterGridView.setAdapter(filterAdapter);
				eventTracker.onEvent("3001225_3_1_10");
				break;
			case 4:
				filterItems.clear();
				filterItems.addAll(filterCollection.getStyles());
				filterAdapter.setSelected(singleStyleFilter);
				filterGridView.setAdapter(filterAdapter);
				eventTracker.onEvent("3001225_3_1_3");
				break;
			}
		}
	}

	/**
	 * The four tabs are shared, so entering single mode relabels all of them from the single
	 * choices and closes any open grid. Otherwise the tabs would keep showing multi-mode values.
	 */
	private void showSingleMode() {
		leftTab.setTextColor(getResources().getColor(R.color.main_color_7));
		leftTab.setBackgroundResource(R.drawable.btn_left_normal);
		centerTab.setTextColor(getResources().getColor(R.color.white));
		centerTab.setBackgroundResource(R.drawable.btn_right_green);
		findView(R.id.linear_filter).setVisibility(View.VISIBLE);

		updateSingleColorLabel();
		updateSinglePartLabel();
		updateSingleSpaceLabel();
		updateSingleStyleLabel();

		hideFilterPanel();
	}

	/**
	 * Mirrors showSingleMode. The left tab gets the active style, and the tabs are relabelled from
	 * the multi choices.
	 */
	private void showMultiMode() {
		leftTab.setTextColor(getResources().getColor(R.color.white));
		leftTab.setBackgroundResource(R.drawable.btn_left_green);

		centerTab.setTextColor(getResources().getColor(R.color.main_color_7));
		centerTab.setBackgroundResource(R.drawable.btn_right_normal);
		findView(R.id.linear_filter).setVisibility(View.VISIBLE);

		updateMultiStyleLabel();
		updateMultiHomeTypeLabel();
		updateMultiAreaLabel();
		updateMultiColorLabel();

		hideFilterPanel();
	}

	@SuppressWarnings("deprecation")
	private void showHiddenMode() {
		leftTab.setTextColor(getResources().getColor(R.color.main_color_7));
		leftTab.setBackgroundResource(R.drawable.btn_left_normal);
		centerTab.setTextColor(getResources().getColor(R.color.main_color_7));
		centerTab.setBackgroundResource(R.drawable.btn_right_normal);
		findView(R.id.linear_filter).setVisibility(View.GONE);

		if (typeBackground.getVisibility() == View.VISIBLE) {
			typeBackground.setVisibility(View.GONE);
		}
	}

	/**
	 * Each label updater follows one rule: typeId "0" shows the tab's fixed name, and anything
	 * else shows the choice's value. The two color updaters show getName instead.
	 */
	private void updateSingleStyleLabel() {
		if (singleStyleFilter.getTypeId().equals("0")) {
			styleTab.setText("风格");
		} else {
			styleTab.setText(singleStyleFilter.getValue());
		}
	}

	private void updateSingleSpaceLabel() {

		if (singleSpaceFilter.getTypeId().equals("0")) {
			spaceTab.setText("空间");
		} else {
			spaceTab.setText(singleSpaceFilter.getValue());
		}
	}

	private void updateSinglePartLabel() {

		if (singlePartFilter.getTypeId().equals("0")) {
			areaTab.setText("局部");
		} else {
			areaTab.setText(singlePartFilter.getValue());
		}
	}

	private void updateSingleColorLabel() {
		if (singleColorFilter.getTypeId().equals("0")) {
			colorTab.setText("颜色");
		} else {
			colorTab.setText(singleColorFilter.getName());
		}
	}

	private void updateMultiStyleLabel() {
		if (multiStyleFilter.getTypeId().equals("0")) {
			styleTab.setText("风格");
		} else {
			styleTab.setText(multiStyleFilter.getValue());
		}
	}

	private void updateMultiHomeTypeLabel() {
		if (multiHomeTypeFilter.getTypeId().equals("0")) {
			spaceTab.setText("户型");
		} else {
			spaceTab.setText(multiHomeTypeFilter.getValue());
		}
	}

	private void updateMultiAreaLabel() {
		if (multiAreaFilter.getTypeId().equals("0")) {
			areaTab.setText("面积");
		} else {
			areaTab.setText(multiAreaFilter.getValue());
		}
	}

	private void updateMultiColorLabel() {
		if (multiColorFilter.getTypeId().equals("0")) {
			colorTab.setText("颜色");
		} else {
			colorTab.setText(multiColorFilter.getName());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onDestroy() {
		// After this the child references are null, so refresh2 and apply*Filter are only valid
		// between onCreate and onDestroy.
		super.onDestroy();
		multiPicFragment = null;
		singlePicFragment = null;
	}

	@Override
	public void refresh2() {
		// Both lists are refreshed, including the one currently hidden.
		multiPicFragment.refresh2();
		singlePicFragment.refresh2();
	}

}
