/*
 * Builds an emoji keyboard panel that shows either a paged grid of emojis with a row of page dots
 * or a grid of recently used emojis, and two mode buttons switch between them. Pages come from
 * EmojiLoader; each page gets its own GridView and EmojiGridAdapter, and the ViewPager shows them
 * through EmojiPagerAdapter. Tapping an emoji inserts its text into the EditText set by
 * setmEditText, moves it to the front of the recent list (both in RecentStore and in memory), and
 * notifies the optional listener. The back emoji instead sends a delete key. onPageSelected keeps
 * currentPage in step with the pager, and the tap handlers use it to find the adapter of the
 * tapped page.
 */
package com.lorvelia.emoji;

import android.app.Instrumentation;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvelia.emoji.adapter.EmojiGridAdapter;
import com.lorvelia.emoji.adapter.EmojiPagerAdapter;
import com.lorvelia.emoji.adapter.RecentEmojiAdapter;
import com.lorvelia.emoji.model.Emoji;
import com.lorvelia.emoji.storage.RecentStore;
import com.lorvelia.emoji.storage.RecentStoreFactory;
import com.lorvelia.emoji.text.EmojiLoader;

import java.util.ArrayList;
import java.util.List;

public class EmojiRelativelayout extends RelativeLayout
        implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener
        , AdapterView.OnItemLongClickListener {

    private Context context;
    // 表情分页主容器
    private ViewPager emojiPager;
    // 最近使用表情的表格视图
    private GridView recentGrid;
    // 表情分页的结果集合
    private List<View> pageViews;

    // 表情对象集合
    private List<List<Emoji>> emojiPages;
    // 表情分页页面资源集
    private List<EmojiGridAdapter> gridAdapters;

    // 存储最近使用的表情
    private RecentStore emojiStore;
    // 最近使用表情的数据适配器
    private RecentEmojiAdapter recentAdapter;
    // 最近使用的表情对象集合
    private List<Emoji> recentEmojis;


    // 表情页面的数据适配器
    private EmojiPagerAdapter pagerAdapter;
    // 当前页卡编号
    private int currentPage = 0;

    // 点图标容器
    private LinearLayout docIndicator;
    // 所有表情页面对应的点图标
    private List<ImageView> docIcons;

    //正常模式
    private LinearLayout normalModeButton;
    // 最近使用模式
    private LinearLayout recentModeButton;

    //平铺容器
    private View rootView;
    private LayoutInflater inflater;

    // 表情分页数量
    private int pageCount;

    /**
     * Injects the delete key events. Its synchronous send is always made from a background task
     * below.
     */
    private Instrumentation instrumentation = new Instrumentation();
    /**
     * Set through setOnEmojiItemClickLister and may stay null. Taps in the recent grid never reach
     * it.
     */
    private OnEmojiItemClickListener itemClickListener;
    /**
     * Target of every insertion. While it is null, insertEmoji returns at once, so taps neither
     * insert text nor record a recent emoji.
     */
    private EditText editText;

    public EmojiRelativelayout(Context context) {
        super(context);
        init(context);
    }

    public EmojiRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors, so the panel is fully built before any caller can
     * configure it.
     */
    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        initView();
    }

    private void initView() {
        // Inflated without a parent and only attached by addView at the end of this method, after
        // every child has been looked up and wired.
        rootView = inflater.inflate(R.layout.emoji_relativelayout, null);

        // 表情分页的滚动页面容器
        emojiPager = findView(rootView, R.id.emojiViewPager);
        // 表情分页的点视图容器
        docIndicator = findView(rootView, R.id.emojiDoc);

        recentModeButton = findView(rootView, R.id.recentMode);
        normalModeButton = findView(rootView, R.id.normalMode);

        // Shows the recent grid and hides the pager and its dots. recentGrid is only assigned
        // later in setupRecent, which runs before any click can be delivered.
        recentModeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundResource(R.drawable.emoji_mode_s);
                normalModeButton.setBackgroundResource(R.drawable.emoji_mode_n);
                emojiPager.setVisibility(GONE);
                docIndicator.setVisibility(GONE);
                recentGrid.setVisibility(VISIBLE);
            }
        });

        // Mirror of the recent-mode handler: restores the pager and dots and hides the recent
        // grid.
        normalModeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundResource(R.drawable.emoji_mode_s);
                recentModeButton.setBackgroundResource(R.drawable.emoji_mode_n);
                emojiPager.setVisibility(VISIBLE);
                docIndicator.setVisibility(VISIBLE);
                recentGrid.setVisibility(GONE);
            }
        });

        // 加载表情图片资源，初始化图标、页面、适配器
        loadEmojis();
        // 加载最近使用的表情，初始化控件、适配器
        setupRecent();
        // 初始化emojiPager控件，绑定事件
        emojiPager.setAdapter(pagerAdapter);
        // Without this listener, currentPage would stay 0 and taps on later pages would read items
        // from the first page's adapter.
        emojiPager.setOnPageChangeListener(this);

        // Added last, so the panel never appears half wired.
        addView(rootView);
    }

    /**
     * <p>加载表情图片资源，初始化图标、页面、适配器</p>
     */
    private void loadEmojis() {
        // 表情的所有分页
        emojiPages = EmojiLoader.getInstance(context).getPages();
        // One count drives both the dots and the grid pages, so there is exactly one dot per page.
        pageCount = emojiPages.size();
        // 加载点图标
        setupDocIndicator();
        // Must follow setupDocIndicator, because selectDocIcon walks docIcons. Page 0 is
        // highlighted since the pager opens on its first page.
        selectDocIcon(0);
        // 加载表情页
        setupGridViews();
        // 设置表情页适配器
        pagerAdapter = new EmojiPagerAdapter(pageViews);
    }

    /**
     * <p>加载表情gridview</p>
     */
    private void setupGridViews() {
        // 初始化所有表情页
        pageViews = new ArrayList<>();
        gridAdapters = new ArrayList<>();
        // Page i lands at index i of both pageViews and gridAdapters, which is what lets
        // gridAdapters.get(currentPage) find the adapter of the shown page.
        for (int i = 0; i < pageCount; i++) {
            // 每个分页独立的水平视图
            View pageRoot = inflater.inflate(R.layout.emoji_gridview, null);
            // 每个分页内部独立的表情表格视图
            GridView pageView = (GridView) pageRoot.findViewById(R.id.emojiGridView);
            // All pages share this object as listener. onItemClick tells pages apart only through
            // currentPage, not through the parent view.
            pageView.setOnItemClickListener(this);
            // 设置表情的长按监听
            pageView.setOnItemLongClickListener(this);
            // 该分页的所有表情
            EmojiGridAdapter adapter = new EmojiGridAdapter(context, emojiPages.get(i));
            pageView.setAdapter(adapter);
            gridAdapters.add(adapter);
            pageViews.add(pageRoot);
        }
    }

    /**
     * 加载最近使用的表情
     */
    private void setupRecent() {
        // 最近使用表情存储
        emojiStore = RecentStoreFactory.getInstance(context);
        // 最近使用的表情对象集合
        recentEmojis = EmojiLoader.getInstance(context).parseLines(emojiStore.getRecent(), context);
        // 最近使用表情的表格视图
        recentGrid = findView(rootView, R.id.recentGridView);
        // 最近使用表情的适配器
        recentAdapter = new RecentEmojiAdapter(context, recentEmojis);
        // recentEmojis is the same list instance given to the adapter, so recordRecent's in-place
        // edits show after notifyDataSetChanged.
        recentGrid.setAdapter(recentAdapter);
        // 设置表情的点击监听
        recentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recent taps also go through insertEmoji, so the tapped emoji moves to the front
                // of the list, but itemClickListener is not called here.
                insertEmoji(editText, recentEmojis.get(position));
            }
        });
    }

    private int dpToPx(int dp, Resources res) {
        final DisplayMetrics displayMetrics = res.getDisplayMetrics();
        return dpToPx(dp, displayMetrics);
    }

    private int dpToPx(int dp, DisplayMetrics displayMetrics) {
        // Rounds to the nearest pixel. For example, 5dp at density 1.5 gives 7.5 + 0.5 = 8.0, then
        // 8; at density 2.0 it gives 10.5, truncated to 10.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * 加载表情点图标
     */
    private void setupDocIndicator() {
        docIcons = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.doc_normal);
            // Each dot ends up 5dp square with 5dp on each side. At density 2.0 that is a 10px dot
            // with 10px margins.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            lp.leftMargin = dpToPx(5, context.getResources());
            lp.rightMargin = dpToPx(5, context.getResources());
            lp.width = dpToPx(5, context.getResources());
            lp.height = dpToPx(5, context.getResources());
            docIndicator.addView(imageView, lp);
            docIcons.add(imageView);
        }
    }

    public void setOnEmojiItemClickLister(OnEmojiItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setmEditText(EditText emoji) {
        this.editText = emoji;
    }

    /**
     * <p>选中表情小圆点</p>
     *
     * @param page 选中的小圆点下标
     */
    private void selectDocIcon(int page) {
        // Exactly one dot is marked when page is within 0..pageCount-1. Any other value leaves
        // every dot normal.
        for (int i = 0; i < docIcons.size(); i++) {
            if (page == i) {
                docIcons.get(i).setBackgroundResource(R.drawable.doc_select);
            } else {
                docIcons.get(i).setBackgroundResource(R.drawable.doc_normal);
            }
        }
    }

    /**
     * <p>记录最近使用的表情</p>
     *
     * @param emoji 将要记录的表情
     */
    private void recordRecent(Emoji emoji) {
        // 持久化最近使用记录
        emojiStore.addRecent(emoji);
        // 调整最近使用，去重，增加至列表首位
        if (recentEmojis.contains(emoji)) {
            // Removing an existing entry first keeps the list free of duplicates. Matching depends
            // on Emoji's equals.
            recentEmojis.remove(emoji);
        }
        // The newest use always sits at index 0, the first cell of the recent grid.
        recentEmojis.add(0, emoji);
        // Keeps at most 8 entries. With 8 stored and a new emoji, the list grows to 9 and the
        // oldest is dropped. Re-using a listed emoji keeps the size unchanged.
        if (recentEmojis.size() > 8) {
            recentEmojis.remove(recentEmojis.size() - 1);
        }
        // 数据集变更，刷新数据适配器
        recentAdapter.notifyDataSetChanged();
    }

    /**
     * <p>表情插入到EditText里</p>
     *
     * @param et    将要插入表情的EditText
     * @param emoji 将要插入的表情
     */
    private void insertEmoji(android.widget.EditText et, Emoji emoji) {
        // An emoji without text has nothing to insert, so it is also not recorded as recent.
        if (et == null || emoji == null || emoji.getText() == null) {
            return;
        }
        // Recorded before the text changes, so the recent list updates even when the insertion
        // replaces a selection.
        recordRecent(emoji);
        int start = et.getSelectionStart();
        int end = et.getSelectionEnd();
        // A negative selection start means the field has no cursor, so the text goes at the end.
        if (start < 0) {
            et.append(emoji.getText());
        } else {
            // The selection may run backwards. For example, start 5 and end 2 replace characters
            // 2..5 with the emoji text, removing any selected text.
            et.getText().replace(Math.min(start, end), Math.max(start, end), emoji.getText(), 0, emoji.getText().length());
        }
    }

    /**
     * <p>短路转型的findViewById</p>
     *
     * @param root 容器视图
     * @param id   需要查找的id资源
     * @param <T>  控件超类
     * @return 查找的控件
     */
    private <T extends View> T findView(View root, int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException where the result
        // is assigned, not here.
        return (T) root.findViewById(id);
    }

    /**
     * <p>页面变更</p>
     *
     * @param position 现在的页面下标
     */
    @Override
    public void onPageSelected(int position) {
        // Read by both tap handlers to choose the page adapter.
        currentPage = position;
        selectDocIcon(position);
    }

    // 点击某个view
    @Override
    public void onClick(View v) {

    }

    /**
     * <p>表情的点击事件</p>
     *
     * @param parent   表情的父控件
     * @param v        表情的view控件
     * @param position 表情点击的下标
     * @param id       点击的表情id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The item comes from the current page's adapter, not from parent, so this relies on
        // currentPage matching the grid the user tapped.
        Emoji emoji = gridAdapters.get(currentPage).getItem(position);
        // The back key is a grid item told apart only by its drawable id.
        if (emoji.getResId() == R.drawable.emoji_back_n) {
            // Run off the main thread, because Instrumentation's synchronous key injection cannot
            // run on it. The DEL key goes to the focused view, which need not be editText.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
                }
            });
        } else {
            insertEmoji(editText, emoji);
            if (itemClickListener != null) {
                itemClickListener.onEmojiClick(emoji);
            }
        }
    }

    /**
     * <p>表情的长按事件</p>
     *
     * @param parent   表情的父控件
     * @param v        表情的view控件
     * @param position 表情点击的下标
     * @param id       点击的表情id
     */
    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View v, int position, long id) {
        Emoji emoji = gridAdapters.get(currentPage).getItem(position);
        // A long press on the back item deletes one more character and returns true to consume the
        // event. Every other item returns false.
        if (emoji.getResId() == R.drawable.emoji_back_n) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * <p>滚动中的回调方法，不需要作处理</p>
     *
     * @param arg0 回调参数
     * @param arg1 回调参数
     * @param arg2 回调参数
     */
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * <p>滚动状态变更的回调方法，不需要作处理</p>
     *
     * @param arg0 回调参数
     */
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Callback for taps on the paged grid, invoked after the emoji has been inserted and recorded.
     */
    public interface OnEmojiItemClickListener {
        void onEmojiClick(Emoji emoji);
    }
}
