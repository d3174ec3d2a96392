/*
 * Switches between a single-picture list and a picture-set list, each in its own fragment in its
 * own container, by toggling container visibility and saving the choice in preferences. Four
 * titles open one shared grid of filter options, chosen by the tapped title and the visible list.
 * Picking an option stores it in the matching filter field, rewrites that title, closes the grid
 * and sends all four filter ids of the visible list to its fragment. The two lists keep separate
 * filter fields, so each keeps its own selections across switches.
 */
package com.lorvelia.steward.ui.pic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.api.entity.filter.TColor;
import com.lorvelia.api.entity.filter.TFilterCollection;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.ColorFilterAdapter;
import com.lorvelia.steward.adapter.FilterTypeAdapter;
import com.lorvelia.steward.core.AnalyticsTracker;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.TMaxHeightGridView;
import com.lorvelia.steward.util.ConfigCache;
import com.lorvelia.steward.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 此类用作切换单图列表和组图列表
 * <p/>
 * 此类内使用到了2个fragment：SinglePicFragment加载单图，MultiPicFragment加载组图
 */
public class TPicActivity extends TBaseActivity implements View.OnClickListener {
    /**
     * Preference key that records whether the single-picture list was shown last; it is read in
     * initView and written on each switch between lists.
     */
    private static final String IS_SINGLE_PIC_SHOW = "IS_SINGLE_PIC_SHOW";
    /**
     * Set to 0 in preferences each time the single-picture list is shown, both at start and on a
     * switch.
     */
    public static final String IS_FIRST_IN_SINGLE_PIC = "IS_FIRST_IN_SINGLE_PIC";
    /**
     * Set to 0 in preferences each time the set list is shown, both at start and on a switch.
     */
    public static final String IS_FIRST_IN_MULTI_PIC = "IS_FIRST_IN_MULTI_PIC";

    /**
     * 标题栏中的文字 单图的标题有，空间、局部、风格、颜色 组图的标题有：风格、户型、面积、颜色
     */
    private TextView txtType1, txtType2, txtType3, txtType4;
    /**
     * One grid is reused for all eight option lists; setTypeGridView swaps its adapter and data.
     */
    private TMaxHeightGridView typeGridView;
    /**
     * Overlay that holds the grid; tapping it closes the grid, and its visibility tells whether
     * the grid is open.
     */
    private RelativeLayout typeBg;

    /**
     * 上一次点击的标题的类型
     */
    private int preSelectType = 0;
    /**
     * 当前点击的是哪个标题，如果同时做了选择，记得要更改此值，否则点击下一个标题的时候会走if，而不会跳到else
     */
    private int currType = 0;
    /**
     * 空间
     */
    private static final int TYPE_SINGLE_SPACE = 1;
    /**
     * 局部
     */
    private static final int TYPE_SINGLE_PART = 2;
    /**
     * 颜色 单图
     */
    private static final int TYPE_SINGLE_COLOR = 3;
    /**
     * 风格 单图
     */
    private static final int TYPE_SINGLE_STYLE = 4;
    /**
     * 风格
     */
    private static final int TYPE_MULTI_STYLE = 5;
    /**
     * 户型
     */
    private static final int TYPE_MULTI_HOMETYPE = 6;
    /**
     * 面积
     */
    private static final int TYPE_MULTI_AREA = 7;
    /**
     * 颜色 组图
     */
    private static final int TYPE_MULTI_COLOR = 8;
    /**
     * Colour adapter over baseColors, shared by the single-list and set-list colour menus.
     */
    private ColorFilterAdapter tPicFilterColorAdapter;
    /**
     * 初始化颜色的标志
     */
    private TColor baseColor;
    /**
     * 当前单图页面的选中的颜色的标志
     */
    private TColor color;
    /**
     * 当前组图页面的选中的颜色的标志
     */
    private TColor colors;
    /**
     * 总的过滤对象
     */
    private TFilterCollection filterCollection;

    /**
     * Maps the keys 1 to 4 to the four title views. onClick uses the TYPE_SINGLE_* constants 1 to
     * 4 as these keys, so TYPE_SINGLE_SPACE picks txtType1 even though that title shows the style.
     */
    private HashMap<Integer, TextView> txtTitles;
    /**
     * Backing list of the filter adapter; it is cleared and refilled from filterCollection each
     * time a non-colour list opens.
     */
    private List<TBaseFilter> baseFilters;
    /**
     * Backing list of the colour adapter, refilled the same way for either colour list.
     */
    private List<TColor> baseColors;

    private TextView txtLeft, txtRight;
    private AnalyticsTracker statisticser;
    /**
     * 初始化以上标题的标志文字
     */
    private TBaseFilter baseFilter, part, space, hometype, area, style, styles;
    /**
     * 组图fragment
     */
    private MultiPicFragment multiPic;
    /**
     * 单图fragment
     */
    private SinglePicFragment singlePic;
    /**
     * Whichever container is VISIBLE decides which option lists the titles open and which fragment
     * receives the filter ids.
     */
    private FrameLayout singleView, multiView;
    private FilterTypeAdapter tPicFilterBaseAdapter;
    private static View view;
    private RelativeLayout btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpic);
        actionBar.hide();
        // initData must run before initView, because initView calls setSinglePicTitle or
        // setMultiPicTitle, and these read the filter fields that initData sets.
        initData();
        initView();
    }

    @Override
    public void initData() {
        // After the activity is recreated, the fragment manager may already hold both fragments
        // under these tags, so they are reused. New ones are created and added only when neither
        // tag is found.
        singlePic = (SinglePicFragment) getSupportFragmentManager().findFragmentByTag("single");
        multiPic = (MultiPicFragment) getSupportFragmentManager().findFragmentByTag("multi");
        if (singlePic == null && multiPic == null) {
            singlePic = new SinglePicFragment();
            multiPic = new MultiPicFragment();
            // commitAllowingStateLoss lets the transaction commit even after instance state has
            // been saved, at the cost of possibly losing it on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.multi_pic, multiPic, "multi").add(R.id.single_pic, singlePic, "single").commitAllowingStateLoss();
        }
        statisticser = AppServices.getInstance().getAnalytics();
        // A typeId of "0" marks the unrestricted choice; the setType* methods show the category
        // label instead of a value for it.
        baseFilter = new TBaseFilter();
        baseFilter.setTypeId("0");
        baseFilter.setValue("不限");
        baseColor = new TColor();
        baseColor.setValue("#eeeeee");
        baseColor.setTypeId("0");
        baseColor.setName("不限");
        baseColor.setType(1);
        // All six plain filter fields share one default object, and both colour fields share
        // another. Each title therefore shows its category label, and every request sends "0"
        // until the user makes a choice.
        style = styles = hometype = space = part = area = baseFilter;
        color = colors = baseColor;
        // The option lists are copied from this cached collection each time the grid opens.
        filterCollection = ConfigCache.getInstance().getFilterCollection(context);
        baseFilters = new ArrayList<TBaseFilter>();
        baseColors = new ArrayList<TColor>();
        // The adapters wrap the two lists created just above, and those lists are refilled in
        // place later, so they must stay the same instances.
        tPicFilterBaseAdapter = new FilterTypeAdapter(context, baseFilters);
        tPicFilterColorAdapter = new ColorFilterAdapter(context, baseColors);
    }

    @Override
    public void initView() {
        singleView = (FrameLayout) findView(R.id.single_pic);
        multiView = (FrameLayout) findView(R.id.multi_pic);
        btnBack = (RelativeLayout) findView(R.id.btn_back);
        btnBack.setOnClickListener(this);
        txtLeft = (TextView) findView(R.id.txt_pic_left);
        txtRight = (TextView) findView(R.id.txt_pic_right);
        txtLeft.setOnClickListener(this);
        txtRight.setOnClickListener(this);
        txtType1 = (TextView) findView(R.id.txt_type_1);
        txtType2 = (TextView) findView(R.id.txt_type_2);
        txtType3 = (TextView) findView(R.id.txt_type_3);
        txtType4 = (TextView) findView(R.id.txt_type_4);
        txtType1.setOnClickListener(this);
        txtType2.setOnClickListener(this);
        txtType3.setOnClickListener(this);
        txtType4.setOnClickListener(this);
        // The keys must match the values passed to changeTitleColor and resetTitleColor; get on
        // any other key returns null.
        txtTitles = new HashMap<Integer, TextView>();
        txtTitles.put(1, txtType1);
        txtTitles.put(2, txtType2);
        txtTitles.put(3, txtType3);
        txtTitles.put(4, txtType4);
        typeGridView = (TMaxHeightGridView) findView(R.id.type_gridview);
        typeBg = (RelativeLayout) findView(R.id.type_bg);
        typeBg.setOnClickListener(this);
        // Restores the list shown last. The other container is made INVISIBLE, so only visibility
        // decides which list is active, while both fragments stay added.
        if (PreferenceHelper.getBoolean2(IS_SINGLE_PIC_SHOW)) {
            setSinglePicTitle();// 初始化显示哪个标题栏文字
            singleView.setVisibility(View.VISIBLE);
            multiView.setVisibility(View.INVISIBLE);
            PreferenceHelper.putInt(IS_FIRST_IN_SINGLE_PIC, 0);
        } else {
            setMultiPicTitle();
            multiView.setVisibility(View.VISIBLE);
            singleView.setVisibility(View.INVISIBLE);
            PreferenceHelper.putInt(IS_FIRST_IN_MULTI_PIC, 0);
        }
        // 监听类型列表的点击
        typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // currType names the list open in the grid, which tells changeSelectType which
                // filter field the tapped position belongs to.
                changeSelectType(currType, position);
            }
        });
    }

    /**
     * 多图设置参数
     *
     * @param style
     * @param homeTypeId
     * @param areaId
     * @param colorId
     */
    public void setMultiParam(String style, String homeTypeId, String areaId, String colorId) {
        // Passes the four set-list filter ids in this order, plus a fixed 0 as the last argument.
        multiPic.requestData(style, homeTypeId, areaId, colorId, 0);
    }

    public void setSingleParam(String spaceId, String colorId, String partId, String styleId) {
        // The argument order changes here: callers pass space, colour, part, style, but loadPics
        // takes space, part, colour, style. Keep both orders in step when editing.
        singlePic.loadPics(spaceId, partId, colorId, styleId, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Titles and option lists do not match by constant name. Title 1 opens style, title 2
            // opens space or home type, title 3 opens part or area, and title 4 opens colour,
            // while changeTitleColor receives the key of the tapped title.
            case R.id.txt_type_1:
                changeTitleColor(TYPE_SINGLE_SPACE);
                if (singleView.getVisibility() == View.VISIBLE) {
                    setTypeGridView(TYPE_SINGLE_STYLE);
                } else {
                    setTypeGridView(TYPE_MULTI_STYLE);
                }
                break;
            case R.id.txt_type_2:
                changeTitleColor(TYPE_SINGLE_PART);
                if (singleView.getVisibility() == View.VISIBLE) {
                    setTypeGridView(TYPE_SINGLE_SPACE);
                } else {
                    setTypeGridView(TYPE_MULTI_HOMETYPE);
                }
                break;
            case R.id.type_bg:
                hideTypeGridView();
                break;
            case R.id.txt_type_3:
                changeTitleColor(TYPE_SINGLE_COLOR);
                if (singleView.getVisibility() == View.VISIBLE) {
                    setTypeGridView(TYPE_SINGLE_PART);
                } else {
                    setTypeGridView(TYPE_MULTI_AREA);
                }
                break;
            case R.id.txt_type_4:
                changeTitleColor(TYPE_SINGLE_STYLE);
                if (singleView.getVisibility() == View.VISIBLE) {
                    setTypeGridView(TYPE_SINGLE_COLOR);
                } else {
                    setTypeGridView(TYPE_MULTI_COLOR);
                }
                break;
            case R.id.txt_pic_left:
                statisticser.onEvent("imagesgetrows", context);

                // Only a real switch redraws the titles, swaps visibility, saves the choice and
                // reports to the fragment; tapping the tab that is already active still sends the
                // click events.
                if (multiView.getVisibility() != View.VISIBLE) {
                    setMultiPicTitle();
                    multiView.setVisibility(View.VISIBLE);
                    singleView.setVisibility(View.INVISIBLE);
                    PreferenceHelper.putBoolean(IS_SINGLE_PIC_SHOW, false);
                    PreferenceHelper.putInt(IS_FIRST_IN_MULTI_PIC, 0);
                    multiPic.reportStatistics(iEvent);
                }
                // Sent on every tap of this tab, whether or not the list switched.
                iEvent.onEvent("3001225_3_1_6");
                break;
            case R.id.txt_pic_right:
                statisticser.onEvent("imagesgetone", context);
                // Mirror of the left-tab branch for the single-picture list.
                if (singleView.getVisibility() != View.VISIBLE) {
                    setSinglePicTitle();// 设置标题样式
                    singleView.setVisibility(View.VISIBLE);
                    multiView.setVisibility(View.INVISIBLE);
                    PreferenceHelper.putBoolean(IS_SINGLE_PIC_SHOW, true);
                    PreferenceHelper.putInt(IS_FIRST_IN_SINGLE_PIC, 0);
                    singlePic.logClickStream(iEvent);
                }
                iEvent.onEvent("3001225_3_1_2");
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 切换标题被选中
     *
     * @param type
     * @param position
     */
    private void changeSelectType(int type, int position) {
        // Stores the tapped item in the filter field of the open list, marks it selected in the
        // adapter and rewrites only that list's title.
        switch (type) {
            case TYPE_SINGLE_SPACE:
                space = tPicFilterBaseAdapter.getItemAt(position);
                tPicFilterBaseAdapter.setSelected(space);
                tPicFilterBaseAdapter.notifyDataSetChanged();
                setTypeSingleSpace();
                break;
            case TYPE_SINGLE_PART:
                part = tPicFilterBaseAdapter.getItemAt(position);
                tPicFilterBaseAdapter.setSelected(part);
                tPicFilterBaseAdapter.notifyDataSetChanged();
                setTypeSinglePart();
                break;
            case TYPE_SINGLE_COLOR:
                // The colour lists read from the colour adapter through getItem and a cast; the
                // other lists use getItemAt on the filter adapter.
                color = (TColor) tPicFilterColorAdapter.getItem(position);
                tPicFilterColorAdapter.setSelected(color);
                tPicFilterColorAdapter.notifyDataSetChanged();
                setTypeSingleColor();
                break;
            case TYPE_SINGLE_STYLE:
                style = tPicFilterBaseAdapter.getItemAt(position);
                tPicFilterBaseAdapter.setSelected(style);
                tPicFilterBaseAdapter.notifyDataSetChanged();
                setTypeSingleStyle();
                break;
            case TYPE_MULTI_STYLE:
                styles = tPicFilterBaseAdapter.getItemAt(position);
                tPicFilterBaseAdapter.setSelected(styles);
                tPicFilterBaseAdapter.notifyDataSetChanged();
                setTypeMultiStyle();
                break;
            case TYPE_MULTI_AREA:
                area = tPicFilterBaseAdapter.getItemAt(position);
                tPicFilterBaseAdapter.setSelected(area);
                tPicFilterBaseAdapter.notifyDataSetChanged();
                setTypeMultiArea();
                break;
            case TYPE_MULTI_HOMETYPE:
                hometype = tPicFilterBaseAdapter.getItemAt(position);
                tPicFilterBaseAdapter.setSelected(hometype);
                tPicFilterBaseAdapter.notifyDataSetChanged();
                setTypeMultiHometype();
                break;
            case TYPE_MULTI_COLOR:
                colors = (TColor) tPicFilterColorAdapter.getItem(position);
                tPicFilterColorAdapter.setSelected(colors);
                tPicFilterColorAdapter.notifyDataSetChanged();
                setTypeMultiColor();
                break;
            default:
                break;
        }
        // hideTypeGridView resets currType to 0, so the next tap on any title opens a list instead
        // of toggling one closed.
        hideTypeGridView();
        // 抛送筛选信息
        if (singleView.getVisibility() == View.VISIBLE) {
            setSingleParam(space.getTypeId(), color.getTypeId(), part.getTypeId(), style.getTypeId());
        } else {
            setMultiParam(styles.getTypeId(), hometype.getTypeId(), area.getTypeId(), colors.getTypeId());
        }
    }

    /**
     * 重置标题颜色
     *
     * @param id
     */
    private void resetTitleColor(int id) {
        // Key 0 means no title is highlighted, so nothing is recoloured; preSelectType is cleared
        // in either case.
        if (id != 0) {
            TextView textView = txtTitles.get(id);
            textView.setTextColor(getResources().getColor(R.color.main_color_7));
        }
        preSelectType = 0;
    }

    /**
     * 改变标题颜色
     *
     * @param newSelect
     */
    private void changeTitleColor(int newSelect) {
        // Highlights the new title, then dims the previous one. If the same title is tapped again,
        // the second branch dims it right away, and setTypeGridView then closes the grid.
        TextView tv = txtTitles.get(newSelect);
        tv.setTextColor(getResources().getColor(R.color.main_color));
        if (preSelectType != 0) {
            TextView textView = txtTitles.get(preSelectType);
            textView.setTextColor(getResources().getColor(R.color.main_color_7));
        }
        preSelectType = newSelect;
    }

    /**
     * 隐藏类型列表按钮
     */
    private void hideTypeGridView() {
        // Closing clears currType and the title highlight, so the next title tap starts fresh.
        typeBg.setVisibility(View.GONE);
        currType = 0;
        resetTitleColor(preSelectType);
    }

    private void resetFilterView() {
        // Same effect as hideTypeGridView, but the overlay is only changed if it is showing. This
        // runs on a list switch, so a grid opened for one list never stays open over the other.
        if (typeBg.getVisibility() == View.VISIBLE) {
            typeBg.setVisibility(View.GONE);
        }
        currType = 0;
        resetTitleColor(preSelectType);
    }

    /**
     * 设置类型列表,设置数据源
     *
     * @param type
     */
    private void setTypeGridView(int type) {
        // The overlay is shown before the toggle check. When the tapped title's list is already
        // open, the overlay is hidden again right away through hideTypeGridView.
        if (typeBg.getVisibility() != View.VISIBLE) {
            typeBg.setVisibility(View.VISIBLE);
        }
        if (currType == type) {
            hideTypeGridView();
        } else {
            // Each branch refills the backing list and marks the current choice before setting the
            // adapter, so the grid draws with the right item selected.
            currType = type;
            switch (type) {
                case TYPE_SINGLE_SPACE:
                    // 空间
                    baseFilters.clear();
                    baseFilters.addAll(filterCollection.getSpaces());
                    tPicFilterBaseAdapter.setSelected(space);
                    typeGridView.setAdapter(tPicFilterBaseAdapter);
                    iEvent.onEvent("3001225_3_1_10");
                    break;
                case TYPE_SINGLE_PART:
                    baseFilters.clear();
                    baseFilters.addAll(filterCollection.getParts());
                    tPicFilterBaseAdapter.setSelected(part);
                    typeGridView.setAdapter(tPicFilterBaseAdapter);
                    iEvent.onEvent("3001225_3_1_11");
                    break;
                case TYPE_SINGLE_COLOR:
                    baseColors.clear();
                    baseColors.addAll(filterCollection.getColors());
                    // get(0) requires at least one colour. The first entry is given type 1, the
                    // same type value given to the default colour object in initData.
                    baseColors.get(0).setType(1);
                    tPicFilterColorAdapter.setSelected(color);
                    typeGridView.setAdapter(tPicFilterColorAdapter);
                    iEvent.onEvent("3001225_3_1_12");
                    break;
                case TYPE_SINGLE_STYLE:
                    baseFilters.clear();
                    baseFilters.addAll(filterCollection.getStyles());
                    tPicFilterBaseAdapter.setSelected(style);
                    typeGridView.setAdapter(tPicFilterBaseAdapter);
                    iEvent.onEvent("3001225_3_1_3");
                    break;
                case TYPE_MULTI_COLOR:
                    baseColors.clear();
                    baseColors.addAll(filterCollection.getColors());
                    // Same preparation as the single-list colour branch, but the set list's own
                    // selection is marked.
                    baseColors.get(0).setType(1);
                    tPicFilterColorAdapter.setSelected(colors);
                    typeGridView.setAdapter(tPicFilterColorAdapter);
                    iEvent.onEvent("3001225_3_1_15");
                    break;
                case TYPE_MULTI_STYLE:
                    baseFilters.clear();
                    baseFilters.addAll(filterCollection.getStyles());
                    tPicFilterBaseAdapter.setSelected(styles);
                    typeGridView.setAdapter(tPicFilterBaseAdapter);
                    iEvent.onEvent("3001225_3_1_7");
                    break;
                case TYPE_MULTI_HOMETYPE:
                    baseFilters.clear();
                    baseFilters.addAll(filterCollection.getHomeTypes());
                    tPicFilterBaseAdapter.setSelected(hometype);
                    typeGridView.setAdapter(tPicFilterBaseAdapter);
                    iEvent.onEvent("3001225_3_1_13");
                    break;
                case TYPE_MULTI_AREA:
                    baseFilters.clear();
                    baseFilters.addAll(filterCollection.getArea());
                    tPicFilterBaseAdapter.setSelected(area);
                    typeGridView.setAdapter(tPicFilterBaseAdapter);
                    iEvent.onEvent("3001225_3_1_14");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置标题栏颜色
     */
    private void setSinglePicTitle() {
        // Styles the right tab as active, rewrites all four titles from the single-list filters
        // and closes any open grid.
        txtLeft.setTextColor(getResources().getColor(R.color.main_color_7));
        txtLeft.setBackgroundResource(R.drawable.bg_tip_leftoff);
        txtRight.setTextColor(getResources().getColor(R.color.white));
        txtRight.setBackgroundResource(R.drawable.bg_tip_righton);
        setTypeSingleSpace();
        setTypeSinglePart();
        setTypeSingleColor();
        setTypeSingleStyle();
        resetFilterView();
    }

    private void setMultiPicTitle() {
        // Styles the left tab as active, rewrites all four titles from the set-list filters and
        // closes any open grid.
        txtRight.setTextColor(getResources().getColor(R.color.main_color_7));
        txtRight.setBackgroundResource(R.drawable.bg_tip_rightoff);
        txtLeft.setTextColor(getResources().getColor(R.color.white));
        txtLeft.setBackgroundResource(R.drawable.bg_tip_lefton);
        setTypeMultiStyle();
        setTypeMultiHometype();
        setTypeMultiArea();
        setTypeMultiColor();
        resetFilterView();
    }

    /**
     * 设置单图标题
     */
    private void setTypeSingleStyle() {
        // A typeId of "0" shows the category label; otherwise the chosen value is shown.
        if (style.getTypeId().equals("0"))
            txtType1.setText("风格");
        else
            txtType1.setText(style.getValue());
    }

    private void setTypeSingleSpace() {
        if (space.getTypeId().equals("0"))
            txtType2.setText("空间");
        else
            txtType2.setText(space.getValue());
    }

    private void setTypeSinglePart() {
        if (part.getTypeId().equals("0"))
            txtType3.setText("局部");
        else
        txtType3.setText(part.getValue());
    }

    private void setTypeSingleColor() {
        // Colours show getName rather than getValue, since the value field of a colour holds its
        // colour string, as the default object in initData shows.
        if (color.getTypeId().equals("0"))
            txtType4.setText("颜色");
        else
        txtType4.setText(color.getName());
    }

    /**
     * 设置组图标题
     */
    private void setTypeMultiStyle() {
        // The set-list titles reuse the same four views as the single list, so a switch must
        // rewrite all four, as setMultiPicTitle does.
        if (styles.getTypeId().equals("0"))
            txtType1.setText("风格");
        else
        txtType1.setText(styles.getValue());
    }

    private void setTypeMultiHometype() {
        if (hometype.getTypeId().equals("0"))
            txtType2.setText("户型");
        else
        txtType2.setText(hometype.getValue());
    }

    private void setTypeMultiArea() {
        if (area.getTypeId().equals("0"))
            txtType3.setText("面积");
        else
        txtType3.setText(area.getValue());
    }

    private void setTypeMultiColor() {
        // Like the single-list colour title, this shows the colour's name unless the default is
        // selected.
        if (colors.getTypeId().equals("0"))
            txtType4.setText("颜色");
        else
        txtType4.setText(colors.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the fragment references once the activity is destroyed.
        singlePic = null;
        multiPic = null;
    }
}
