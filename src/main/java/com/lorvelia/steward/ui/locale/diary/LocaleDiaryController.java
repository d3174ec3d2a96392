/*
 * Drives the diary section of a locale detail screen: it routes activity results to add, edit and
 * rename handlers, mirrors shopping-list broadcasts into the diaries and price summary, applies
 * diary upload outcomes, and handles collect, share and menu actions. Shared state is the
 * inherited locale with its diary list, price and item count, the adapter, and menuHolder, which
 * onHeaderBound must set before list broadcasts or locale updates reach it. The static loadLocale
 * fetches the detail, then builds the controller and makes it the diary adapter's listener. The
 * constructor registers a receiver that unregisterLocaleReceiver releases.
 */
package com.lorvelia.steward.ui.locale.diary;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.database.entity.TLocation;
import com.lorvelia.api.LiveApi;
import com.lorvelia.api.entity.list.TList;
import com.lorvelia.api.entity.locale.TDiaryDetail;
import com.lorvelia.api.entity.locale.TLocale;
import com.lorvelia.api.entity.locale.TLocaleDetail;
import com.lorvelia.api.entity.locale.TStyle;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.ApiException;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.c.model.ShareParams;
import com.lorvelia.c.share.LoginPlatform;
import com.lorvelia.c.share.WeiboLoginPlatform;
import com.lorvelia.clickstream.ClickStreamApi;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.core.DataCallback;
import com.lorvelia.steward.db.LocaleDao;
import com.lorvelia.steward.entity.TDiaryJson;
import com.lorvelia.steward.ui.diary.TWriteDiaryActivity2;
import com.lorvelia.steward.ui.list.ListHelper;
import com.lorvelia.steward.ui.locale.LocaleDetailBroadCastReciver;
import com.lorvelia.steward.ui.locale.LocaleDetailHelper;
import com.lorvelia.steward.ui.locale.LocaleUtils;
import com.lorvelia.steward.ui.locale.TLocaleDetailActivity;
import com.lorvelia.steward.util.ShareDialog;
import com.lorvelia.steward.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 现场日记详情：处理日记的增删改、清单变化、收藏与分享
 */
public class LocaleDiaryController extends LocaleDetailHelper implements DataCallback<TDiaryJson, TDiaryDetail>, DiaryAdapter.OnDiaryActionListener {

    /**
     * Null until prepare runs; handleActivityResult reads it to forward Weibo login results.
     */
    private ShareDialog shareHelper;
    private TLocaleDetailActivity localeActivity;

    public LocaleDiaryController(TLocaleDetail locale, ClickStreamApi localeTracker, boolean isEditable, final Activity context, int fromScreen, final RecyclerView.Adapter adapter) {
        super(locale, localeTracker, isEditable, context, fromScreen);
        // The context must be a TLocaleDetailActivity, otherwise this cast throws
        // ClassCastException.
        localeActivity = (TLocaleDetailActivity) context;
        this.adapter = adapter;
        LocaleUtils.registerDetailReceiver(context, localeReceiver);
    }

    /**
     * 处理返回结果
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // Without a locale the screen is closed and no result is handled.
        if (locale == null) {
            localeActivity.finish();
            return;
        }

        // The result reaches the Weibo SSO handler only when a share dialog exists, its login
        // platform is Weibo, the handler is set and data is non-null.
        if (shareHelper != null && shareHelper.getSinaShareHelper() != null && shareHelper.getSinaShareHelper().getShareManager() != null) {
            LoginPlatform loginPlatform = shareHelper.getSinaShareHelper().getShareManager().loginPlatform;
            if (loginPlatform != null && loginPlatform instanceof WeiboLoginPlatform) {
                WeiboLoginPlatform platform = (WeiboLoginPlatform) loginPlatform;
                if (null != platform && platform.ssoHandler != null && data != null) {
                    platform.ssoHandler.handleActivityResult(requestCode, resultCode, data);
                }
            }
        }

        TLocaleDetailActivity localeDetailActivity = localeActivity;
        // Request 3 is what onEdit starts, so its result goes to updateDiary; results other than
        // RESULT_OK, and other codes, change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                updateLocaleInfo(data);
            } else if (requestCode == 4) {
                addDiary(data);
            } else if (requestCode == 3) {
                updateDiary(data);
            }
        }
    }

    public void addDiary(Intent data) {
        TDiaryDetail newDiaryDetail = (TDiaryDetail) data.getSerializableExtra("diarydetail");
        TDiaryJson diaryJson = (TDiaryJson) data.getSerializableExtra("diaryjson");
        // Status "-2" marks an entry not yet sent; onDelete removes such an entry locally when it
        // has no id, and onEdit reopens it from diaryJsonMap by tag time.
        newDiaryDetail.setStatus("-2");
        List<TDiaryDetail> diaryDetails = getDiaryList();
        // Finds the first entry with the same progress id. With ids [A, A, B, C] and a new B the
        // loop stops at 2, and 2 < 3 inserts at 3, after that B; with [A, B] and a new B, 1 is not
        // below 1, so it is appended; with no match the index ends equal to the size and it is
        // appended; a match at index 0 inserts at the front.
        int postion = 0;

        for (TDiaryDetail tDiaryDetail : diaryDetails) {
            if (tDiaryDetail.getProgressId().equals(newDiaryDetail.getProgressId())) {
                break;
            }
            postion++;
        }
        if (postion > 0) {
            if (postion < diaryDetails.size() - 1) {
                diaryDetails.add(postion + 1, newDiaryDetail);
            } else {
                diaryDetails.add(newDiaryDetail);
            }
        } else {
            diaryDetails.add(0, newDiaryDetail);
        }
        locale.setDiaryList(diaryDetails);
        // The list is re-sorted right after, so the placement above only sets the order
        // sortDiaries starts from.
        LocaleUtils.sortDiaries(diaryDetails, true);
        LocaleUtils.assignPicInfo(diaryDetails, locale.getId());
        adapter.notifyDataSetChanged();
        localeActivity.setHeaderData();
        localeActivity.refreshData();
    }

    public void updateDiary(Intent data) {
        TDiaryDetail updateDiaryDetail = (TDiaryDetail) data.getSerializableExtra("diarydetail");
        TDiaryJson diaryJson = (TDiaryJson) data.getSerializableExtra("diaryjson");
        for (int i = 0; i < getDiaryList().size(); i++) {
            // Entries are matched by id only; an update without an id replaces nothing, though the
            // list is still re-sorted and the views refreshed.
            if (updateDiaryDetail.getId() != null) {
                if (updateDiaryDetail.getId().equals(getDiaryList().get(i).getId())) {
                    getDiaryList().set(i, updateDiaryDetail);
                    break;
                }
            }
        }
        LocaleUtils.sortDiaries(locale.getDiaryList(), true);
        LocaleUtils.assignPicInfo(getDiaryList(), locale.getId());
        locale.setDiaryList(getDiaryList());
        setLocale(locale);
        adapter.notifyDataSetChanged();
        localeActivity.setHeaderData();
        localeActivity.refreshData();
    }

    public void updateLocaleInfo(Intent data) {
        if (data != null) {
            // Nothing happens when data is null; the adapter is refreshed even when locale is
            // null.
            String localeName = data.getStringExtra("localeiname");
            localeActivity.txtTitle.setText(localeName);
            if (locale != null) {
                locale.setName(localeName);
                // The session must hold a user, since getStyles is called on it below.
                TUser user = AppServices.getInstance().getSessionStore(context).getUser();
                fillFromUser(user);
                String city = null;
                if (data.hasExtra("city")) {
                    city = data.getStringExtra("city");
                }
                // The city is overwritten only when the result carries a "city" extra.
                if (city != null) {
                    locale.setCityName(city);
                }
                // Each user style becomes a TStyle with typeId as id and value as name; a user
                // without styles leaves the locale's styles as they were.
                if (user.getStyles() != null && user.getStyles().size() > 0) {
                    List<TStyle> styles = new ArrayList<TStyle>();
                    for (int i = 0; i < user.getStyles().size(); i++) {
                        TStyle tstyle = new TStyle();
                        tstyle.setId(user.getStyles().get(i).getTypeId());
                        tstyle.setName(user.getStyles().get(i).getValue());
                        styles.add(tstyle);
                    }
                    locale.setStyles(styles);
                }

                setPriceText(localeActivity.txtTagInfo);
                // menuHolder is null until onHeaderBound has run.
                bindLocationInfo(menuHolder.communityLayout, menuHolder.companyLayout, menuHolder.listLayout, menuHolder.communityText, menuHolder.companyText, menuHolder.listText);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set by onHeaderBound and read by the broadcast callbacks and updateLocaleInfo.
     */
    public DiaryAdapter.HeaderViewHolder menuHolder;

    /**
     * Keeps the list items copied into each diary, and the price summary, in step with list
     * changes sent as broadcasts.
     */
    LocaleDetailBroadCastReciver localeReceiver = new LocaleDetailBroadCastReciver(new LocaleDetailBroadCastReciver.LocaleDetailListener() {
        @Override
        public void onDelete(TList list) {
            // Removes the first matching item from each diary; the break right after remove stops
            // the for-each before the iterator can throw ConcurrentModificationException.
            for (TDiaryDetail tDiaryDetail : getDiaryList()) {
                List<TList> tLists = tDiaryDetail.getLists();

                for (TList tList : tLists) {
                    if (tList.getListId().equals(list.getListId())) {
                        tLists.remove(tList);
                        break;
                    }
                }
            }

            LocaleUtils.showPriceAfterDeduct(locale, menuHolder.listText, list);
            LocaleUtils.showPriceAfterDiff(locale, list, localeActivity.txtTagInfo);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEdit(TList editList, float oldPrice) {
            // Matching items are updated field by field, so the existing TList objects held by
            // each diary stay in place.
            for (TDiaryDetail tDiaryDetail : getDiaryList()) {
                List<TList> tLists = tDiaryDetail.getLists();
                for (TList tList : tLists) {
                    if (tList.getListId().equals(editList.getListId())) {
                        tList.setBrand(editList.getBrand());
                        tList.setName(editList.getName());
                        tList.setPrice(editList.getPrice());
                        tList.setBuyFrom(editList.getBuyFrom());
                        tList.setBuyFromId(editList.getBuyFromId());
                        tList.setDescrption(editList.getDescrption());
                        tList.setFilterResult(editList.getFilterResult());
                        tList.setGetBuyFromSubId(editList.getGetBuyFromSubId());
                        tList.setProductName(editList.getProductName());
                        tList.setStatus(editList.getStatus());
                        tList.setRemark(editList.getRemark());
                        tList.setSpec(editList.getSpec());
                        tList.setSubProId(editList.getSubProId());
                        tList.setSubProName(editList.getSubProName());
                        break;
                    }
                }
            }

            // The total must parse as a float; for example a price of "1200" with oldPrice 200 is
            // stored as "1000.0", since float concatenation adds ".0".
            float listPrice = Float.parseFloat(locale.getProductPrice()) - oldPrice;
            locale.setProductPrice("" + listPrice);
            localeActivity.txtTagInfo.setText(Html.fromHtml(LocaleUtils.formatDetailSummary(locale)));
            LocaleUtils.showProductPrice(locale, menuHolder.listText);
        }


        @Override
        public void onUrl(String url) {
            // Any value starting with "http", including https, loads remotely; null or empty shows
            // the default background; anything else is loaded as a local image.
            if (url != null && url.startsWith("http")) {
                localeActivity.imageLoader.displayImage(localeActivity.imgTopBigImg, url);
            } else if (url == null || "".equals(url)) {
                localeActivity.imgTopBigImg.setImageResource(R.drawable.localedetailtopbg);
            } else {
                localeActivity.imageLoader.displayLocalImage(localeActivity.imgTopBigImg, url, 0);
            }
        }

        @Override
        public void onAdd(TList list) {
            // Both strings must parse; for example "1000" plus a list price of "250" stores
            // "1250.0", and an item count of "3" becomes "4". The summary and list row are then
            // made visible.
            float listPrice = Float.parseFloat(locale.getProductPrice()) + Float.parseFloat(list.getPrice());
            locale.setProductPrice(listPrice + "");
            int listNum = Integer.parseInt(locale.getProductNumber()) + 1;
            locale.setProductNumber(listNum + "");
            localeActivity.txtTagInfo.setText(Html.fromHtml(LocaleUtils.formatDetailSummary(locale)));
            LocaleUtils.showProductPrice(locale, menuHolder.listText);
            localeActivity.txtTagInfo.setVisibility(View.VISIBLE);
            menuHolder.listLayout.setVisibility(View.VISIBLE);
        }
    });
    /**
     * loadLocale casts this adapter to DiaryAdapter.
     */
    public RecyclerView.Adapter adapter;

    /**
     * Builds no controller until the detail response arrives; the city comes from the last known
     * location and is null when there is none.
     */
    public static void loadLocale(final TLocaleDetailActivity localeDetailActivity, String uid, String pid, final boolean isEditable, final RecyclerView.Adapter adapter) {
        CallbackListener detailListener = new CallbackListener() {

            @Override
            public void onResponse(Object response) {
                TDataResult result = (TDataResult) response;
                onDetailLoaded(result);
            }

            @Override
            public void onCacheResponse(TDataResult response) {
                // A cached response only hides the loading view; the controller is built from
                // network responses.
                if (localeDetailActivity != null) {
                    localeDetailActivity.hideLoadView();
                }
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (localeDetailActivity != null) {
                    localeDetailActivity.hideLoadView();
                    // Every ApiException shows the not-found toast and closes the screen, and
                    // codes other than 404 also show the network error view first; other errors
                    // keep the screen open with the error view.
                    if (error instanceof ApiException) {
                        if (((ApiException) error).errorResult.getErrorCode() != 404) {
                            localeDetailActivity.showNetErrorView();
                        }
                        ToastUtil.showToast("现场不存在");
                        localeDetailActivity.finish();
                    } else {
                        localeDetailActivity.showNetErrorView();
                    }
                }
            }

            public void onDetailLoaded(TDataResult<TLocaleDetail> result) {
                if (null != localeDetailActivity) {
                    localeDetailActivity.hideLoadView();
                    DiaryAdapter diaryadapter = (DiaryAdapter) adapter;
                    // Each response replaces the activity's controller; the click-stream tracker
                    // is passed as null.
                    localeDetailActivity.localeService = new LocaleDiaryController(result.getData(), null, isEditable, localeDetailActivity, localeDetailActivity.fromeSourcePage, adapter);
                    diaryadapter.setOnDiaryActionListener(localeDetailActivity.localeService);
                    localeDetailActivity.setData();
                    localeDetailActivity.setOwnerState();
                }
            }
        };

        LiveApi api = new LiveApi();

        TLocation location = AppServices.getInstance().getMapService(localeDetailActivity).getLocation();
        String city = null;
        if (location != null) {
            city = location.getCity();
        }

        api.getLocaleDiary(uid, pid, null, isEditable, pid, city, detailListener);

    }

    @Override
    public void onSuccess(TDiaryJson request, TDiaryDetail tDiaryDetail) {
        boolean needNotify = false;
        for (int i = 0; i < locale.getDiaryList().size(); i++) {
            if (request.getCreateTime() == locale.getDiaryList().get(i).getTagTime() ||
                    tDiaryDetail.getId().equals(locale.getDiaryList().get(i).getId())) {
                tDiaryDetail.setStatus("1");
                locale.getDiaryList().set(i, tDiaryDetail);
                needNotify = true;
                break;
            }
        }

        if (!needNotify) {
            // When nothing matched, the entry with a positive tag time equal to the creation time
            // is marked "1" in place and given the request's diary id.
            for (TDiaryDetail diaryDetail : locale.getDiaryList()) {
                if (diaryDetail.getTagTime() > 0 && diaryDetail.getTagTime() == request.getCreateTime()) {
                    diaryDetail.setStatus("1");
                    diaryDetail.setId(request.getDiaryId());
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            LocaleUtils.assignPicInfo(locale.getDiaryList(), locale.getId());
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onFailure(TDiaryJson request, TDiaryDetail tDiaryDetail) {

        // The request is stored once per creation time, so onEdit and onResend can find it through
        // the entry's tag time; a later failure with the same time keeps the first request.
        if (diaryJsonMap != null) {
            if (!diaryJsonMap.containsKey(request.getCreateTime())) {
                tDiaryDetail.setTagTime(request.getCreateTime());
                diaryJsonMap.put(request.getCreateTime(), request);
            }
        }
        // A request without a diary id is a diary never created on the server: the entry with the
        // same tag time is marked "-1" and the navigation list is refreshed before sorting.
        // Otherwise the existing entry is found by id with the null-safe TextUtils.equals.
        if (request.getDiaryId() == null) {
            tDiaryDetail.setStatus("-1");
            for (TDiaryDetail diaryDetail : getDiaryList()) {
                Log.i("osmds", "失败" + diaryDetail.getTagTime() + " " + request.getCreateTime());
                if (diaryDetail.getTagTime() > 0 && diaryDetail.getTagTime() == request.getCreateTime()) {
                    diaryDetail.setStatus("-1");
                    break;
                }
            }
            localeActivity.naviFragment.refreshDiaries(getDiaryList());
            LocaleUtils.sortDiaries(getDiaryList(), true);
            LocaleUtils.assignPicInfo(getDiaryList(), locale.getId());
            adapter.notifyDataSetChanged();

            Log.i("osmds", "shuaxin");
        } else {
            for (TDiaryDetail diaryDetail : getDiaryList()) {
                if (TextUtils.equals(diaryDetail.getId(), tDiaryDetail.getId())) {
                    diaryDetail.setStatus("-1");
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onEdit(TDiaryDetail diaryDetail) {
        Intent editIntent = new Intent(context, TWriteDiaryActivity2.class);
        // Unsent ("-2") and failed ("-1") entries are reopened from the stored request; others
        // pass the entry itself. The result returns under code 3.
        if ("-2".equals(diaryDetail.getStatus()) || "-1".equals(diaryDetail.getStatus())) {
            editIntent.putExtra("diarydetail", diaryJsonMap.get(diaryDetail.getTagTime()));
        } else {
            editIntent.putExtra("diarydetail", diaryDetail);
        }
        localeActivity.startActivityForResult(editIntent, 3);
        localeActivity.iEvent.onEvent("3001225_7_11_8");
    }

    @Override
    public void onDelete(TDiaryDetail diaryDetail) {
        if (context != null) {
            //删除 的日志 如果是 没有发送成功或正在等待发送 的日志  就直接在本地删除
            if ((diaryDetail.getStatus() != null && diaryDetail.getStatus().equals("-1")) || ("-2".equals(diaryDetail.getStatus()) && diaryDetail.getId() == null)) {
                deleteDiaryItem(diaryDetail, getDiaryList(), adapter, localeActivity);
                // Both branches broadcast the title; the second appends "", so a null content is
                // sent as the text "null".
                sendDiaryBroadcast(diaryDetail.getContent());
            } else {
                deleteDiary(diaryDetail.getId(), localeActivity, localeActivity.progressDialog, localeActivity.naviFragment, getDiaryList(), adapter, localeActivity);
                sendDiaryBroadcast(diaryDetail.getContent() + "");
            }
        }

    }

    public void sendDiaryBroadcast(String title) {
        Intent intent = new Intent();
        intent.setAction("com.lorvelia.writediaryok");
        // The "delete" flag is set to true in every broadcast from this method.
        intent.putExtra("delete", true);
        intent.putExtra("newTitle", title);
        localeActivity.sendBroadcast(intent);
    }


    @Override
    public void onListClick() {
        // Prices are shown ("1") only when the viewer owns the locale, otherwise "0"; the owner id
        // must be non-null.
        String uid = AppServices.getInstance().getSessionStore(context).getUserId();
        String pid = locale.getOwnerId();
        String isDisplayPrice = "";
        if (pid.equals(uid)) {
            isDisplayPrice = "1";
        } else {
            isDisplayPrice = "0";
        }
        ListHelper.openAllList(context, locale.getId(), pid, isDisplayPrice);
    }

    @Override
    public boolean isHeaderVisible() {
        // Only the owner sees the header; without a locale it is hidden.
        if (locale != null) {
            String uid = AppServices.getInstance().getSessionStore(context).getUserId();
            String pid = locale.getOwnerId();
            return pid.equals(uid);
        }
        return false;
    }


    @Override
    public void onResend(int pos) {
        // pos must be a valid index in the diary list; if no request was stored for that entry's
        // tag time, null is passed to upload.
        TDiaryJson request = diaryJsonMap.get(getDiaryList().get(pos).getTagTime());
        diaryStore.upload(request);
    }

    @Override
    public LinearLayout.LayoutParams getHeaderLayoutParams() {
        // The header fills the top image minus the action bar, for example a 720 by 480 image with
        // a 96 pixel bar gives 720 by 384; both views must be laid out or the sizes are 0.
        return new LinearLayout.LayoutParams(
                ((TLocaleDetailActivity) context).imgTopBigImg.getWidth(),
                ((TLocaleDetailActivity) context).imgTopBigImg.getHeight() - ((TLocaleDetailActivity) context).actionBar.getHeight());
    }

    @Override
    public void onHeaderBound(DiaryAdapter.HeaderViewHolder menuHolder) {
        // Stored before binding so later broadcasts and updateLocaleInfo can reach these views.
        this.menuHolder = menuHolder;
        bindLocationInfo(menuHolder.communityLayout, menuHolder.companyLayout, menuHolder.listLayout, menuHolder.communityText, menuHolder.companyText, menuHolder.listText);
    }

    public void updateCollectIcon(MenuItem collect) {
        if (locale != null) {
            // "1" means collected; isCollection must be non-null.
            boolean iscollection = locale.getIsCollection().equals("1");
            if (iscollection) {
                collect.setIcon(R.drawable.icon_glb_collect_on);
            } else {
                collect.setIcon(R.drawable.icon_glb_collect);
            }
        }
    }


    public void toggleCollection(MenuItem collect) {
        CollectManager collectManager = new CollectManager(context, 4);
        LocaleDao localeDao = new LocaleDao(context);
        collectManager.setRepository(localeDao);
        TLocale collectLocale = buildLocale();
        boolean iscollection = locale.getIsCollection().equals("1");
        // Sends the opposite state (0 to remove, 1 to add) and flips the local flag right away,
        // without waiting for the server.
        collectManager.sendCollect(locale.getId(), collectLocale, iscollection ? 0 : 1);
        //更新本地收藏状态
        locale.setIsCollection(iscollection ? "0" : "1");
        updateCollectIcon(collect);
        localeTracker.onCollect();
    }


    @Override
    public void prepare() {

        // Falls back to a default cover when the locale has none.
        String image = TextUtils.isEmpty(locale.getCoverImage()) ? "http://img.decor-steward.example/front_end/bg/app_v2_live_bg.jpg" : locale.getCoverImage();
        final String shareImage = image;
        final String shareUrl = "http://m.decor-steward.example/riji/" + locale.getId() + "#from=app";

        // Each call makes a new dialog and replaces the one that handleActivityResult forwards
        // login results to.
        shareHelper = new ShareDialog();

        // Each provider builds its platform's title, summary, image and link, and records a
        // tracker event when its data is requested.
        shareHelper.setDataProvider(new ShareDialog.ShareDataProvider() {

            @Override
            public ShareParams getSinaShareData() {
                ShareParams shareParams = new ShareParams();
                shareParams.setTitle(locale.getName());
                shareParams.setSummary("我在#装修管家#发现了" + locale.getName() + "的装修历程对装修中的小伙伴很有参考价值，一起来看看吧~");
                shareParams.setImageUrl(shareImage);
                localeTracker.onShareSina();
                shareParams.setTargetUrl(shareUrl);
                return shareParams;
            }

            @Override
            public ShareParams getWxCircleShareData() {
                ShareParams shareParams = new ShareParams();
                shareParams.setTitle(locale.getName());
                shareParams.setSummary("");
                shareParams.setImageUrl(shareImage);
                shareParams.setTargetUrl(shareUrl);

                localeTracker.onShareWxCircle();
                return shareParams;
            }

            @Override
            public ShareParams getWeChatShareData() {
                ShareParams shareParams = new ShareParams();
                shareParams.setTitle(locale.getName());
                shareParams.setSummary("我在装修管家找到值得参考的装修历程，分享给小伙伴们~");
                shareParams.setImageUrl(shareImage);
                shareParams.setTargetUrl(shareUrl);

                localeTracker.onShareWeChat();
                return shareParams;
            }

            @Override
            public ShareParams getQqShareData() {
                ShareParams shareParams = new ShareParams();
                shareParams.setTitle(locale.getName());
                shareParams.setSummary("分享值得参考的装修历程");
                shareParams.setImageUrl(shareImage);
                shareParams.setTargetUrl(shareUrl);
                localeTracker.onShareQq();
                return shareParams;
            }

        });

        shareHelper.showShareDialog(localeActivity);
    }

    public void showMenu() {
        final View menu = localeActivity.findViewById(R.id.showmenue);
        localeTracker.onShowMenu();
        Animation menuoutanim = AnimationUtils.loadAnimation(localeActivity, R.anim.slide_in_from_bottom);
        // setFillAfter keeps the final frame; the menu is made visible only when the slide-in
        // ends.
        menuoutanim.setFillAfter(true);
        menuoutanim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menu.setVisibility(View.VISIBLE);
            }
        });
        menu.startAnimation(menuoutanim);

    }

    public void hideMenu() {
        final View menu = localeActivity.findViewById(R.id.showmenue);
        // The view is hidden before the slide-out starts.
        menu.setVisibility(View.GONE);
        Animation menuinanim = AnimationUtils.loadAnimation(localeActivity, R.anim.slide_out_to_bottom);
        menu.startAnimation(menuinanim);
    }

    public void unregisterLocaleReceiver() {
        // Pairs with the registration in the constructor.
        if (localeReceiver != null)
            localeActivity.unregisterReceiver(localeReceiver);
    }

}
