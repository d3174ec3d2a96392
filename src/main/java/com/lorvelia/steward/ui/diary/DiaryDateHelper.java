/*
 * Keeps the date bounds for the diary editor in static fields and turns diary drafts into the
 * objects the app stores and shows. Each of showDetailDate, showJsonDate and showToday sets the
 * latest allowed day (maxYear, maxMonth, maxDay and the shared calendar) and clears any earlier
 * pick. showDatePicker then offers the year up to that day and records the user's choice in the
 * selected fields, and getMaxDateSeconds returns either that choice or the bound. toDiaryDetail
 * turns a TDiaryJson draft into a TDiaryDetail, uploadDiary writes such a detail as JSON through
 * PrefsHelper, and buildLocale maps a detail and the session user into a TLocale.
 */
package com.lorvelia.steward.ui.diary;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.api.entity.locale.TDiaryDetail;
import com.lorvelia.api.entity.locale.TLocale;
import com.lorvelia.api.entity.locale.TPic;
import com.lorvelia.api.entity.locale.TStyle;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.comm.util.PrefsHelper;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.entity.TDiaryJson;
import com.lorvelia.steward.ui.locale.LocaleUtils;
import com.lorvelia.steward.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DiaryDateHelper {
    /**
     * Holds the upper bound for the picker and is set only by the show methods. showDatePicker
     * reads it for the max date, so one of those methods must run first or the field is still
     * null.
     */
    private static Calendar calendar;
    /**
     * Months are zero-based as in Calendar, so 0 means January; every text output adds 1.
     */
    private static int maxMonth;
    private static int maxYear;
    private static int maxDay;
    /**
     * Zero in the selected fields means no date has been picked. clearSelectedDate restores that
     * state and onDateSet fills the fields.
     */
    private static int selectedYear;
    private static int selectedDay;
    private static int selectedMonth;

    /**
     * 返回已选择日期的秒数，未选择时返回最大可选日期的秒数
     */
    public static long getMaxDateSeconds() {
        // Only year, month and day are set, so hour, minute and second keep the current time of
        // day; dividing by 1000 turns milliseconds into Unix seconds.
        Calendar calendar = Calendar.getInstance();
        // With no pick this falls back to the bound. For example, after showToday with nothing
        // picked, the result is today at the current time.
        if (selectedDay == 0 && selectedMonth == 0 && selectedDay == 0) {
            Log.i("osmd", "maxYear:" + maxYear + " maxMonth  " + maxMonth + " maxDay " + maxDay);
            calendar.set(maxYear, maxMonth, maxDay);
        } else {
            calendar.set(selectedYear, selectedMonth, selectedDay);
        }
        return calendar.getTimeInMillis() / 1000;
    }

    public static void showDetailDate(TDiaryDetail tDiaryDetail, final TextView view) {
        clearSelectedDate();
        // otime is in seconds. Appending "" and parsing accepts whatever type getOtime returns,
        // but a non-numeric value throws NumberFormatException. Multiplying by 1000 gives
        // milliseconds for the formatter and the calendar.
        long otime = Long.parseLong(tDiaryDetail.getOtime() + "") * 1000;
        view.setText(AppUtils.formatChineseDate(otime));
        // The diary's own day becomes the latest selectable day, replacing the static calendar
        // that showDatePicker uses as its maximum.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(otime);
        maxMonth = calendar.get(Calendar.MONTH);
        maxDay = calendar.get(Calendar.DAY_OF_MONTH);
        maxYear = calendar.get(Calendar.YEAR);
        syncCalendar(otime);
    }

    public static void syncCalendar(long otime) {
        Calendar calendar = Calendar.getInstance();

    }

    /**
     * Resets the pick so getMaxDateSeconds falls back to the bound. Each show method calls this
     * first, so a pick made for an earlier diary does not carry over.
     */
    public static void clearSelectedDate() {
        selectedDay = 0;
        selectedMonth = 0;
        selectedYear = 0;
    }

    public static void showJsonDate(TDiaryJson tDiaryJson, TextView view) {
        clearSelectedDate();
        // getDate is in seconds; the 1000L literal makes the product a long, so large second
        // counts do not overflow int arithmetic.
        view.setText(AppUtils.formatChineseDate(tDiaryJson.getDate() * 1000L));
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(tDiaryJson.getDate() * 1000L);
        maxMonth = calendar.get(Calendar.MONTH);
        maxDay = calendar.get(Calendar.DAY_OF_MONTH);
        maxYear = calendar.get(Calendar.YEAR);
    }

    public static void showToday(TextView textView) {
        clearSelectedDate();
        calendar = Calendar.getInstance();
        maxYear = calendar.get(Calendar.YEAR);
        maxMonth = calendar.get(Calendar.MONTH);
        maxDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The month is stored zero-based, so a maxMonth of 4 prints as 5月.
        textView.setText(maxYear + "年" + (maxMonth + 1) + "月" + maxDay + "日");
    }

    public static void showDatePicker(final TextView view, Context activity) {
        Calendar.getInstance();
        // The dialog opens on the bound day. Choosing a date writes the label in the same 年月日 form
        // as showToday and stores the month zero-based.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
                view.setText(i + "年" + (i2 + 1) + "月" + i3 + "日");
                selectedYear = i;
                selectedMonth = i2;
                selectedDay = i3;
                AppServices.getInstance().getClickTracker().getEventReporter().onEvent("3001225_4_9_10");
            }
        }, maxYear, maxMonth, maxDay);
        Calendar calendar1 = Calendar.getInstance();
        // The time fields are zeroed before the date is set, so the minimum falls at midnight and
        // the whole first day stays selectable.
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);
        // The minimum is the same month and day one year before the bound: a bound in year Y
        // allows picks back to that day in Y-1.
        calendar1.set(maxYear - 1, maxMonth, maxDay);
        datePickerDialog.getDatePicker().setMinDate(calendar1.getTimeInMillis());
        calendar1.set(maxYear - 1, maxMonth, maxDay);
        datePickerDialog.getDatePicker().setMinDate(calendar1.getTimeInMillis());
        // The maximum comes from the static calendar, so no day after the diary's date, or after
        // today for showToday, can be picked.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * 将日记转成 JSON 保存到本地
     */
    public static void uploadDiary(TDiaryDetail tDiaryDetail, Context context) {
        buildLocale(tDiaryDetail, context);
        Gson gson = new Gson();
        PrefsHelper prefsHelper = new PrefsHelper(context);
        // The whole detail is serialized with Gson and passed to PrefsHelper with the two
        // diary-detail names. Reading it back needs the same Gson mapping of TDiaryDetail.
        prefsHelper.putStringToFile(PrefsHelper.diaryDetailAltPrefName, gson.toJson(tDiaryDetail), PrefsHelper.diaryDetailPrefName);
    }

    public static TLocale buildLocale(TDiaryDetail tDiaryDetail, Context context) {
        TLocale tLocale = new TLocale();
        tLocale.setProgressName(tDiaryDetail.getProgressName());
        tLocale.setViewNum("1");
        tLocale.setCoverPhoto("");
        tLocale.setSubProgressName(tDiaryDetail.getSubTagName());
        List<TDiaryDetail> tBDiarys = new ArrayList();
        tBDiarys.add(tDiaryDetail);
        // The price is computed from a one-element list holding only this diary, so the total is
        // this diary's price, stored as text.
        tLocale.setProductPrice(LocaleUtils.getTotalListPrice(tBDiarys) + "");
        tLocale.setName("");
        tLocale.setCommentNum("0");
        // The result of getUser is used without a null check, so a session user must be present.
        // Its area, styles, home type, live id and user id fill the owner fields.
        TUser user = AppServices.getInstance()
                .getSessionStore(context).getUser();
        tLocale.setArea(user.getArea());
        List<TStyle> list = new ArrayList<>();
        // Each of the user's style filters becomes a TStyle in the same order, with the filter
        // value as the name and its type id as the id.
        for (TBaseFilter tBaseFilter : user.getStyles()) {
            TStyle tStyle = new TStyle();
            tStyle.setName(tBaseFilter.getValue());
            tStyle.setId(tBaseFilter.getTypeId());
            list.add(tStyle);
        }
        tLocale.settStyles(list);
        tLocale.setHouseType(user.getHomeType() + "");
        tLocale.setLikeNum("1");
        tLocale.setLocalid(user.getLiveId());

        List<TPic> pics = tDiaryDetail.getImgs();
        // A null image list gives an empty array. Otherwise the loop fills indexes from last to
        // first, so the array keeps list order: three pictures give their URLs at 0, 1 and 2.
        String[] imagess = new String[pics != null ? pics.size() : 0];
        for (int i = imagess.length - 1; i > -1; i--) {
            imagess[i] = pics.get(i).getUrl();
        }
        tLocale.setNewImages(imagess);
        tLocale.setNewTitle(tDiaryDetail.getContent());
        tLocale.setOwnerId(user.getUserId());
        return tLocale;
    }

    public static String getImageSize(String mPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no pixel memory is allocated and no bitmap is returned;
        // the dimensions are written into options.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPath, options);
        // The result is width*height as text, for example 1080*1920.
        return options.outWidth + "*" + options.outHeight;
    }

    public static TDiaryDetail toDiaryDetail(final TDiaryJson tDiaryJson) {
        TDiaryDetail tDiaryDetail = new TDiaryDetail();
        // getProgressData and getProgressSubData are used without checks, so a draft must carry
        // both.
        tDiaryDetail.setProgressName(tDiaryJson.getProgressData().getValue());
        // A converted draft gets status "-1", zero comments and no like-by-user flag; its like
        // count and zan state are copied from the draft.
        tDiaryDetail.setStatus(-1 + "");
        // The id is copied only when the draft has one, so a new draft keeps the detail's default
        // id.
        if (tDiaryJson.getDiaryId() != null) {
            tDiaryDetail.setId(tDiaryJson.getDiaryId());
        }
        tDiaryDetail.setAddTime(tDiaryJson.getDate() + "");
        tDiaryDetail.setCommentNumber(0);
        tDiaryDetail.setContent(tDiaryJson.getContent());
        tDiaryDetail.setHasAddGood(false);
        tDiaryDetail.setJianliID(tDiaryJson.getJianliId());
        tDiaryDetail.setOtime(tDiaryJson.getOtime());
        tDiaryDetail.setLikeNumber(tDiaryJson.getLikeNumber());
        tDiaryDetail.setIsZan(tDiaryJson.getIsZan());
        tDiaryDetail.setLists(tDiaryJson.getLists());
        tDiaryDetail.setProgressId(tDiaryJson.getProgressData().getTypeId());
        tDiaryDetail.setSubTagId(tDiaryJson.getProgressSubData().getId());
        tDiaryDetail.setSubTagName(tDiaryJson.getProgressSubData().getName());
        tDiaryDetail.setTagTime(tDiaryJson.getCreateTime());
        List<TPic> imgs = new ArrayList<>();
        // Network images come first and local files follow. getNetImage and getLocalFiles must
        // both return non-null lists.
        imgs.addAll(tDiaryJson.getNetImage());
        for (LocalFile localFile : tDiaryJson.getLocalFiles()) {
            TPic img = new TPic();
            img.setUrl(localFile.getPath());
            img.setThumLocalePath(localFile.getThumpath());
            // A local entry uses its file path as the URL and reads its pixel size from the file.
            // Its title and progress are set after it is added, which still updates the same
            // object in the list.
            img.setSize(DiaryDateHelper.getImageSize(img.getUrl()));
            imgs.add(img);
            img.setTitle(tDiaryDetail.getContent());
            img.setProgressId(tDiaryDetail.getProgressId());
            img.setProgressName(tDiaryDetail.getProgressName());
        }
        tDiaryDetail.setImgs(imgs);
        // The count covers both kinds: 2 network and 3 local images give "5".
        tDiaryDetail.setImageNumber(imgs.size() + "");
        return tDiaryDetail;
    }
}
