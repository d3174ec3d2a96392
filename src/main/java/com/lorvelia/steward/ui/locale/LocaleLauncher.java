package com.lorvelia.steward.ui.locale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorvelia.api.entity.locale.TLocalePic;
import com.lorvelia.clickstream.ClickStreamApi;
import com.lorvelia.steward.common.PicCache;
import com.lorvelia.steward.ui.list.ListHelper;
import com.lorvelia.steward.ui.locale.diary.LocaleDiaryController;

import java.util.List;

public class LocaleLauncher {

    public static void startAlbum(LocaleDiaryController localeDiaryController, Context context, boolean isMine) {
        // Diaries are synced before the picture pages are built from the locale.
        localeDiaryController.syncDiaries();
        Intent intent = new Intent(context, TLocaleAlbumActivity.class);
        intent.putExtra("localeid", localeDiaryController.locale.getId());
        intent.putExtra("locale", localeDiaryController.getLocale());
        intent.putExtra("isnew", isMine);
        // Concatenation turns a null cover into the string "null", never a null extra.
        intent.putExtra("converurl", localeDiaryController.locale.getCoverImage() + "");
        // The shared cache is cleared and refilled even when no album is opened.
        PicCache.localePics.clear();
        List<TLocalePic> list = new LocaleUtils().buildPicLocalePages(localeDiaryController.locale, localeDiaryController.isEditing());
        PicCache.localePics.addAll(list);
        // The album opens only when at least one picture page was built.
        if (list != null && list.size() != 0)
            context.startActivity(intent);
    }

    public static void openTagList(Activity activity, String progressName, ClickStreamApi clickStreamApi) {
        ListHelper.openAddList(activity, progressName);
        clickStreamApi.onEvent("3001225_7_11_3");

    }
}
