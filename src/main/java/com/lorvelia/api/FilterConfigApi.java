/*
 * Loads filter and configuration data from two sources. loadCityList reads a bundled city asset
 * and orders it by initial letter. The five instance methods each fetch a fixed JSON file through
 * newModuleRequest, add a v parameter from buildVersionParams, turn caching off and hand the
 * parsed TDataResult content to the listener.
 */
package com.lorvelia.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.config.TCityListEntity;
import com.lorvelia.api.entity.config.TItemConfigEntity;
import com.lorvelia.api.entity.filter.TCity;
import com.lorvelia.api.entity.filter.TFilterCollection;
import com.lorvelia.api.entity.filter.TLiveConfig;
import com.lorvelia.api.entity.filter.TsubList;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterConfigApi extends BaseApi {


    /**
     * Reads the asset synchronously on the calling thread. It returns null if reading fails and a
     * list ordered A to Z otherwise.
     */
    public static List<TCity> loadCityList(Context mContext) {
        List<TCity> List_city = null;

        try {
            InputStream open = mContext.getAssets().open("TCity.txt");

            // 先收集全部字节再解码，避免多字节字符在缓冲区边界被截断
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len = -1;
            // Reads in 1024-byte chunks until read returns -1, copying only the len bytes actually
            // read into the buffer.
            while ((len = open.read(bytes)) != -1) {
                buffer.write(bytes, 0, len);
            }
            open.close();

            // The no-argument toString decodes with the platform default charset.
            String jsonString = buffer.toString();

            Gson gson = new Gson();
            Type type = new TypeToken<List<TCity>>() {
            }.getType();

            // The asset holds a bare JSON array, so it is parsed straight into List<TCity> rather
            // than wrapped in TDataResult.
            List<TCity> list = (List<TCity>) gson.fromJson(jsonString, type);


            List_city = new ArrayList<TCity>();
            // Cities are regrouped letter by letter, scanning the whole list once for each of the
            // 26 letters. Cities sharing a letter keep their file order. A city whose index is not
            // one of these uppercase letters, such as "#" or "a", is left out.
            String[] indexs = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
            for (String index : indexs) {
                for (TCity TCity : list) {
                    if (TCity.getIndex().equals(index)) {
                        List_city.add(TCity);
                    }
                }

            }

        } catch (IOException e) {
            // The IOException is only printed. List_city is still null at this point, and that
            // null is what the caller gets.
            e.printStackTrace();
        }

        return List_city;


    }

    public void getCommonTags(CallbackListener<TFilterCollection> listener) {
        // All five remote fetches share this pattern; they differ only in the JSON file and in the
        // type the reply is parsed into.
        GsonRequest<TFilterCollection> request = newModuleRequest("http://static.renovation.example/gb_js/app/app_CommonTag.json",
                buildVersionParams(System.currentTimeMillis()), listener,
                new TypeToken<TDataResult<TFilterCollection>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * Builds a one-entry map whose v value is the given time in milliseconds, so each fetch sends
     * a different query value for the same file.
     */
    private Map<String, String> buildVersionParams(long v) {
        Map<String, String> params = new HashMap<>();
        params.put("v", String.valueOf(v));
        return params;
    }

    public void getLiveConfig(CallbackListener<TLiveConfig> listener) {
        GsonRequest<TLiveConfig> request = newModuleRequest("http://static.renovation.example/gb_js/app/app_LiveConfig.json",
                buildVersionParams(System.currentTimeMillis()), listener,
                new TypeToken<TDataResult<TLiveConfig>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * Unlike loadCityList, this fetches city data remotely and parses it into TCityListEntity.
     */
    public void getCityList(CallbackListener<TCityListEntity> listener) {
        // 地址列表

        GsonRequest<TCityListEntity> request = newModuleRequest("http://static.renovation.example/gb_js/app/app_CommonCity.json",
                buildVersionParams(System.currentTimeMillis()), listener,
                new TypeToken<TDataResult<TCityListEntity>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void getLiveSublist(CallbackListener<List<TsubList>> listener) {

        // The reply is parsed as a list of TsubList entries rather than a single object.
        GsonRequest<List<TsubList>> request = newModuleRequest("http://static.renovation.example/gb_js/app/app_LiveSublist.json",
                buildVersionParams(System.currentTimeMillis()), listener,
                new TypeToken<TDataResult<List<TsubList>>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public void getItemConfig(CallbackListener<TItemConfigEntity> listener) {

        GsonRequest<TItemConfigEntity> request = newModuleRequest("http://static.renovation.example/gb_js/app/app_CommonItemconfig.json",
                buildVersionParams(System.currentTimeMillis()), listener,
                new TypeToken<TDataResult<TItemConfigEntity>>() {
                }.getType());
        request.setShouldCache(false);

        execute(request);
    }


}
