package com.lorvelia.steward.ui.diary;

import com.android.volley.VolleyError;
import com.lorvelia.api.LiveApi;
import com.lorvelia.api.entity.list.TList;
import com.lorvelia.api.entity.locale.TDiaryDetail;
import com.lorvelia.api.entity.locale.TPic;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.core.DataCallback;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.entity.TDiaryJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends one stored diary to the server (live/addDiaries): its text and stage, the pictures still
 * on the device as image parts, the pictures already online and the attached bill lines by id.
 * The callback hears the diary back with the server's copy, or, when the upload failed, with the
 * diary as it stands on the device (toDiaryDetail), which the site screen marks as failed.
 */
public class DiaryUploader {

    public void upload(final TDiaryJson diaryJson, final DataCallback<TDiaryJson, TDiaryDetail> callback) {
        List<String> paths = new ArrayList<String>();
        if (diaryJson.getLocalFiles() != null) {
            for (LocalFile file : diaryJson.getLocalFiles()) {
                paths.add(file.getPath());
            }
        }
        String images = null;
        if (diaryJson.getNetImage() != null && diaryJson.getNetImage().size() > 0) {
            List<String> urls = new ArrayList<String>();
            for (TPic pic : diaryJson.getNetImage()) {
                urls.add(pic.getUrl());
            }
            images = join(urls);
        }
        String products = null;
        if (diaryJson.getLists() != null && diaryJson.getLists().size() > 0) {
            List<String> ids = new ArrayList<String>();
            for (TList list : diaryJson.getLists()) {
                ids.add(list.getListId());
            }
            products = join(ids);
        }
        String progressId = diaryJson.getProgressData() == null ? "" : diaryJson.getProgressData().getTypeId();
        String tagId = diaryJson.getProgressSubData() == null ? "" : diaryJson.getProgressSubData().getId();

        new LiveApi().addDiary(diaryJson.getUid(), diaryJson.getUid(), diaryJson.getLocaleid(), diaryJson.getDiaryId(),
                diaryJson.getContent(), progressId, tagId, String.valueOf(paths.size()), paths, products, images,
                diaryJson.getDate(), new CallbackListener<TDiaryDetail>() {
                    @Override
                    public void onResponse(TDataResult<TDiaryDetail> result) {
                        callback.onSuccess(diaryJson, result == null ? null : result.getData());
                    }

                    @Override
                    public void onCacheResponse(TDataResult<TDiaryDetail> result) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailure(diaryJson, DiaryDateHelper.toDiaryDetail(diaryJson));
                    }
                });
    }

    private static String join(List<String> values) {
        StringBuilder joined = new StringBuilder();
        for (String value : values) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(value);
        }
        return joined.toString();
    }
}
