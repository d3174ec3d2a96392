/*
 * Submits and reads protection records for a project. submitProtection sends a multipart form: it
 * starts from baseParamList and adds text fields plus one ImagePart per image path. getSupervisor
 * sends the same identifying keys as a plain parameter map. Both go through execute with caching
 * off, and their TypeTokens select TStateEntity or TSupervisorEntity as the reply payload.
 */
package com.lorvelia.api;

import com.database.entity.verify.TStateEntity;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.project.TSupervisorEntity;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.ImagePart;
import com.lorvelia.api.network.MultipartRequest;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.api.network.TextPart;

import java.util.List;
import java.util.Map;

public class SupervisorApi extends BaseApi {

    public static void submitProtection(String uid, String yid, String remark, String gcjd,
                                        List<String> imagePahtes, String type, CallbackListener<TStateEntity> listener) {
        // The list from baseParamList is appended to in place, with the text fields added before
        // any images.
        List formList = baseParamList("rightprotection", "item");
        formList.add(new TextPart("uid", uid, "utf-8"));
        formList.add(new TextPart("yid", yid, "utf-8"));
        formList.add(new TextPart("gcjd", gcjd, "utf-8"));
        formList.add(new TextPart("remark", remark, "utf-8"));
        formList.add(new TextPart("type", type, "utf-8"));

        // A null list sends no images. Each path loses its first seven characters before becoming
        // filename_0, filename_1 and so on, so a path shorter than seven characters throws
        // StringIndexOutOfBoundsException.
        if (imagePahtes != null) {
            for (int i = 0; i < imagePahtes.size(); i++) {
                formList.add(new ImagePart("filename_" + i, imagePahtes.get(i).substring(7), 400, 800));
            }
        }
        MultipartRequest<TStateEntity> request = new MultipartRequest("http://mobileapi.example/smallapp.php", formList, listener,
                new TypeToken<TDataResult<TStateEntity>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public static void getSupervisor(String uid, String yid, String gcjd, String type,
                                     CallbackListener<TSupervisorEntity> listener) {
        // This uses the same baseParams names and the same uid, yid, gcjd and type keys as
        // submitProtection, but sends no remark and no images.
        Map<String, String> params = baseParams("rightprotection", "item");
        params.put("uid", uid);
        params.put("yid", yid);
        params.put("gcjd", gcjd);
        params.put("type", type);
        GsonRequest<TSupervisorEntity> request = newRequest(params, listener,
                new TypeToken<TDataResult<TSupervisorEntity>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }
}
