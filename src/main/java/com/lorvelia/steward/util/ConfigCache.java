/*
 * Serves filter and item configuration through three layers: an in-memory object, JSON strings
 * kept through PreferenceHelper, and bundled asset files used when the stored string is missing or
 * too short. getFilterCollection parses four stored JSON sources and merges the live config, city
 * list and tag list into one TFilterCollection. It then calls refreshCache, which asks
 * FilterConfigApi for each source only when that source's group timestamp is over three days old.
 * Success callbacks store new JSON and a fresh timestamp, so new filter data is only read on a
 * later cold load, while the item config callback also replaces itemConfig in memory.
 */
package com.lorvelia.steward.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.FilterConfigApi;
import com.lorvelia.api.entity.config.TCityListEntity;
import com.lorvelia.api.entity.config.TItemConfigEntity;
import com.lorvelia.api.entity.filter.TCity;
import com.lorvelia.api.entity.filter.TFilterCollection;
import com.lorvelia.api.entity.filter.TLiveConfig;
import com.lorvelia.api.entity.filter.TsubList;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.application.TApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ConfigCache {

    /**
     * Entry names used inside a preference group; each group pairs one of the private group keys
     * below with one of these entries.
     */
    public static String filterCollectionKey = "filterCollection";
    public static String filterLocaleKey = "filterLocale";
    public static String businessCityKey = "businesscitys";
    public static String allTagsKey = "alltags";

    public static String itemConfigKey = "itemConfig";
    /**
     * Every group stores its own write time under this same entry name, so each source expires on
     * its own.
     */
    public static String cacheTimestampKey = "cacheTimestamp";

    private String configCacheKey = "config";
    private String liveConfigCacheKey = "live_config";
    private String cityCacheKey = "city";
    private String allTagCacheKey = "alltag";
    private String itemConfigCacheKey = "item_config";

    /**
     * Created lazily on the first getInstance call and kept for the process.
     */
    private static ConfigCache instance;

    /**
     * Static, unlike itemConfig, but since callers go through the single instance both live as
     * long as the process; nothing shown ever clears either one.
     */
    private static TFilterCollection cachedFilterCollection;
    private TItemConfigEntity itemConfig;

    public static ConfigCache getInstance() {
        if (instance == null) {
            instance = new ConfigCache();
        }
        return instance;
    }

    /**
     * Has the same effect as saveToPrefs(configContent, filterCollectionKey, configCacheKey); the
     * context argument is not used.
     */
    private void saveFilterCollection(String configContent, Context context) {
        PreferenceHelper.putString(configCacheKey, configContent, filterCollectionKey);
        long now = System.currentTimeMillis();
        PreferenceHelper.putLong(configCacheKey, now, cacheTimestampKey);
    }

    private void saveToPrefs(String content, String key, String cacheKey) {
        PreferenceHelper.putString(cacheKey, content, key);
        long now = System.currentTimeMillis();
        PreferenceHelper.putLong(cacheKey, now, cacheTimestampKey);
    }


    /**
     * Returns the memory copy when one exists; otherwise it builds one from prefs or assets,
     * stores it, and may start background refreshes before returning.
     */
    public TFilterCollection getFilterCollection(Context context) {

        if (cachedFilterCollection != null) {
            return cachedFilterCollection;
        }
        /*没有内存缓存，从本地读取*/
        String cachedTFilterCollection = PreferenceHelper.getString(configCacheKey, ConfigCache.filterCollectionKey);
        // A stored value shorter than the threshold counts as missing; for example "" or "[]"
        // (length 2) falls back to the asset file.
        if (cachedTFilterCollection == null || cachedTFilterCollection.length() < 20) {
            cachedTFilterCollection = readAsset(context, "gloablfilter.txt");
        }

        Gson gson = new Gson();
        TFilterCollection resultCollection = gson.fromJson(cachedTFilterCollection,
                new TypeToken<TFilterCollection>() {
                }.getType());

        String cachedLiveConfig = PreferenceHelper.getString(liveConfigCacheKey, ConfigCache.filterLocaleKey);
        if (cachedLiveConfig == null || cachedLiveConfig.length() < 10) {
            cachedLiveConfig = readAsset(context, "liveconfig.txt");
        }
        TLiveConfig localConfig = gson.fromJson(cachedLiveConfig, new TypeToken<TLiveConfig>() {
        }.getType());

        String cachedBusinessCity = PreferenceHelper.getString(cityCacheKey, businessCityKey);
        if (cachedBusinessCity == null || cachedBusinessCity.length() < 10) {
            cachedBusinessCity = readAsset(context, "businesscity.txt");
        }
        List<TCity> cityList = gson.fromJson(cachedBusinessCity, new TypeToken<List<TCity>>() {
        }.getType());


        String cachedAllTags = PreferenceHelper.getString(allTagCacheKey, allTagsKey);
        if (cachedAllTags == null || cachedAllTags.length() < 10) {
            cachedAllTags = readAsset(context, "alltag.txt");
        }
        List<TsubList> tagList = gson.fromJson(cachedAllTags, new TypeToken<List<TsubList>>() {
        }.getType());

        // The base collection keeps its own fields, but these five type lists are taken from the
        // live config, and the city and tag lists are attached as well.
        resultCollection.setCategory_type(localConfig.getCategory_type());
        resultCollection.setBuy_from_type(localConfig.getBuy_from_type());
        resultCollection.setHoust_types(localConfig.getHoust_types());
        resultCollection.setProgress_type(localConfig.getProgress_type());
        resultCollection.setTag_type(localConfig.getTag_type());
        resultCollection.setBusinessCity(cityList);
        resultCollection.setAllTags(tagList);

        // The memory copy is set before refreshCache runs; refresh callbacks only write prefs and
        // never replace this object.
        cachedFilterCollection = resultCollection;
        refreshCache();

        return resultCollection;
    }

    private boolean isExpired(String cacheKey) {
        long currentTime = System.currentTimeMillis();
        long cacheTime = PreferenceHelper.getLong(cacheKey, cacheTimestampKey);
        // The limit is 3 days = 3 × 86,400,000 = 259,200,000 ms, which fits in an int. A timestamp
        // written 72 hours and 1 ms ago counts as expired.
        if (currentTime - cacheTime > 3 * 24 * 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    public TItemConfigEntity getItemConfig(Context context) {

        if (itemConfig != null) {
            return itemConfig;
        }
        /*从本地获取*/
        String cachedJson = PreferenceHelper.getString(itemConfigCacheKey, itemConfigKey);
        if (cachedJson == null || cachedJson.length() < 10) {
            cachedJson = readAsset(context, "itemconfig.txt");
        }

        Gson gson = new Gson();
        // The stored and bundled JSON is the whole TDataResult wrapper, not just its data, because
        // fetchItemConfig serializes the full result; the filter sources store only getData().
        TDataResult<TItemConfigEntity> result = gson.fromJson(cachedJson, new TypeToken<TDataResult<TItemConfigEntity>>() {
        }.getType());
        itemConfig = result.getData();
        // Expiry is only checked on a cold load. Once itemConfig is set, later calls return at the
        // memory check and never trigger another fetch.
        boolean expired = isExpired(itemConfigCacheKey);
        if (expired) {
            fetchItemConfig();
        }

        return itemConfig;
    }

    /**
     * Reads a bundled asset in 1 KB chunks and decodes it with the platform default charset; on
     * IOException it prints the trace and returns null.
     */
    private String readAsset(Context context, String assetName) {
        try {
            InputStream inputStream = context.getAssets().open(assetName);
            byte[] buffer = new byte[1024];
            int readCount;
            // collect all bytes first so multi-byte characters are not split between reads
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while ((readCount = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, readCount);
            }
            inputStream.close();
            return out.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fires an asynchronous request. On success the callback replaces itemConfig and stores the
     * result with a new timestamp. Errors are ignored, so the old timestamp stays and the next
     * cold load tries again.
     */
    private void fetchItemConfig() {
        CallbackListener callbackListener = new CallbackListener() {
            @Override
            public void onCacheResponse(TDataResult tDataResult) {
            }

            @Override
            public void onResponse(Object response) {
                TDataResult<TItemConfigEntity> result = (TDataResult<TItemConfigEntity>) response;
                handleResult(result);
            }


            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }

            // Both result and its data are null-checked here, while the refreshCache callbacks
            // check only getData().
            public void handleResult(TDataResult<TItemConfigEntity> result) {
                if (result != null && result.getData() != null) {
                    itemConfig = result.getData();
                    Gson gson = new Gson();
                    String json = gson.toJson(result);
                    saveToPrefs(json, itemConfigKey, itemConfigCacheKey);
                }
            }
        };
        FilterConfigApi itemConfigApi = new FilterConfigApi();
        itemConfigApi.getItemConfig(callbackListener);
    }


    /**
     * Checks four groups independently and sends one request per expired group, so zero to four
     * requests may be in flight at once. No callback handles errors, so a failed group keeps its
     * stale timestamp and is retried on the next cold load.
     */
    private void refreshCache() {
        if (isExpired(configCacheKey)) {
            CallbackListener callbackListener = new CallbackListener() {
                @Override
                public void onCacheResponse(TDataResult tDataResult) {
                }

                @Override
                public void onResponse(Object response) {
                    TDataResult<TFilterCollection> result = (TDataResult<TFilterCollection>) response;
                    handleResult(result);
                }

                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                }

                public void handleResult(TDataResult<TFilterCollection> result) {
                    if (result.getData() == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    String json = gson.toJson(result.getData());
                    // Stores only the data object, which is the same shape that
                    // getFilterCollection parses as TFilterCollection.
                    saveFilterCollection(json, TApplication.getAppContext());
                }
            };

            /**
             * 获取公共的数据
             */
            FilterConfigApi githubService = new FilterConfigApi();
            githubService.getCommonTags(callbackListener);
        }
        if (isExpired(liveConfigCacheKey)) {
            CallbackListener callbackListener = new CallbackListener() {
                @Override
                public void onCacheResponse(TDataResult tDataResult) {
                }

                @Override
                public void onResponse(Object response) {
                    TDataResult<TLiveConfig> result = (TDataResult<TLiveConfig>) response;
                    handleResult(result);
                }

                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                }

                public void handleResult(TDataResult<TLiveConfig> result) {
                    if (result.getData() == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    String json = gson.toJson(result.getData());
                    // Stored under filterLocaleKey, which is the entry getFilterCollection reads
                    // as TLiveConfig.
                    saveToPrefs(json, filterLocaleKey, liveConfigCacheKey);
                }
            };
            FilterConfigApi githubService = new FilterConfigApi();
            githubService.getLiveConfig(callbackListener);
        }
        if (isExpired(cityCacheKey)) {
            CallbackListener callbackListener = new CallbackListener() {
                @Override
                public void onCacheResponse(TDataResult tDataResult) {
                }

                @Override
                public void onResponse(Object response) {
                    TDataResult<TCityListEntity> result = (TDataResult<TCityListEntity>) response;
                    handleResult(result);
                }

                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                }

                public void handleResult(TDataResult<TCityListEntity> result) {
                    // Only the inner city list is stored, so the entry matches the List<TCity>
                    // shape read back in getFilterCollection.
                    if (result.getData() != null && result.getData().getCityList() != null) {
                        Gson gson = new Gson();
                        String json = gson.toJson(result.getData().getCityList());
                        saveToPrefs(json, businessCityKey, cityCacheKey);
                    } else {
                        return;
                    }
                }
            };
            FilterConfigApi githubService = new FilterConfigApi();
            githubService.getCityList(callbackListener);
        }
        if (isExpired(allTagCacheKey)) {
            CallbackListener callbackListener = new CallbackListener() {
                @Override
                public void onCacheResponse(TDataResult tDataResult) {
                }

                @Override
                public void onResponse(Object response) {
                    TDataResult<List<TsubList>> result = (TDataResult<List<TsubList>>) response;
                    handleResult(result);
                }

                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                }

                public void handleResult(TDataResult<List<TsubList>> result) {
                    if (result.getData() == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    String json = gson.toJson(result.getData());
                    // Saved under the all-tag group, which getFilterCollection parses as a
                    // List<TsubList>.
                    saveToPrefs(json, allTagsKey, allTagCacheKey);
                }
            };
            FilterConfigApi githubService = new FilterConfigApi();
            githubService.getLiveSublist(callbackListener);
        }
    }
}
