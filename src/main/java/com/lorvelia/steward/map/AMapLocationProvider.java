/*
 * Keeps one shared provider that asks the AMap SDK for a location fix and turns the result into a
 * TLocation. It saves that TLocation as the only row in the local LocationDao table and passes it
 * to the registered callbacks. start checks the network and either sends every listener an error
 * or requests data. The outcome arrives in onLocationChanged, which always ends with release, so a
 * later start builds a new proxy. stop does not halt anything: it loads the saved row into the
 * cached location. Listeners told of a success are removed; listeners told of an error stay
 * registered.
 */
package com.lorvelia.steward.map;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.database.entity.TLocation;
import com.lorvelia.steward.db.LocationDao;
import com.lorvelia.steward.util.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AMapLocationProvider implements AMapLocationListener, LocationProvider {

    /**
     * The context given on the first getInstance call is kept for the life of the provider.
     * saveLocation and updateJPushTags use it, and later calls ignore their argument.
     */
    private static AMapLocationProvider instance;
    private LocationManagerProxy locationManager;

    private TLocation location;
    private List<LocationCallback> listeners;
    private Context context;

    public static AMapLocationProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AMapLocationProvider(context);
        }
        return instance;
    }

    private AMapLocationProvider(Context context) {
        this.context = context;
    }

    @Override
    public TLocation getLocation() {
        return location;
    }

    @Override
    public void start(Context context) {
        // A network type of 0 counts as no connection. Every listener gets onError at once, no
        // request is made, and the listeners stay registered.
        if (AppUtils.getNetworkType(context) == 0) {

            if (listeners != null) {
                for (LocationCallback l : listeners) {
                    l.onError("定位失败，请检查网络设置");
                }
            }
        }else{
            // 开始定位
            if (locationManager == null) {
                locationManager = LocationManagerProxy.getInstance(context.getApplicationContext());
            }
            // 请求定位数据，结果在onLocationChanged中回调
            locationManager.requestLocationData("lbs", -1, 10, this);
        }

    }

    /**
     * Unregisters this listener and destroys the proxy, then nulls the field. A second call finds
     * null and does nothing.
     */
    public void release(){
        // 移除定位请求
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this);
            this.locationManager.destroy();
        }
        this.locationManager = null;
    }

    @Override
    public void stop(Context context) {

        // The DAO is created lazily with whichever context arrives first. If the table is empty,
        // location keeps its previous value, which may be null.
        if (this.dao == null) {
            this.dao = new LocationDao(context);
        }
        // 从本地读取位置信息
        List<TLocation> list = dao.queryAll();
        if (list != null && list.size() > 0) {
            location = list.get(0);
        }
    }

    public void saveLocation(TLocation location) {
        if (location != null) {
            if (this.dao == null) {
                this.dao = new LocationDao(this.context);
            }
            // Deleting before saving keeps at most one row, so stop's list.get(0) reads the latest
            // fix. A null location writes nothing.
            this.dao.deleteAll();
            this.dao.save(location);
        }
    }

    private LocationDao dao;

    @Override
    public void addListener(LocationCallback l) {
        if (listeners == null) {
            listeners = new ArrayList<LocationCallback>();
        }
        // Duplicates are skipped by equals, so one callback is never notified twice.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    @Override
    public void removeListener(LocationCallback l) {
        if (listeners != null && listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 is the success path. Code 31 gets a message asking the user to allow
        // location access, and anything else, including a null result, gets the generic retry
        // message.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            // 定位成功回调信息，设置相关消息
            location = new TLocation();
            location.setLatitude("" + amapLocation.getLatitude());
            location.setLongitude("" + amapLocation.getLongitude());
            location.setProvince(amapLocation.getProvince());
            String city = amapLocation.getCity();
            // 处理掉“市”
            if (city != null && !city.equals("") && city.endsWith("市")) {
                city = city.substring(0, city.length() - 1);
            }
            location.setCity(city);
            location.setCityId(amapLocation.getCityCode());
            location.setDistrict(amapLocation.getDistrict());	//区县

            Bundle extras = amapLocation.getExtras();
            if(extras!=null){
                //获取定位描述
                updateJPushTags(location.getCity());
                String desc = extras.getString("desc");
                location.setAddress(desc);
                // The street is what is left of the space-separated description after skipping one
                // token for each non-empty province, city and district. Example: "浙江省 杭州市 西湖区 文三路
                // 100号" with all three set gives count 3, so the street is "文三路100号", joined
                // without spaces.
                int provideIndex = 0;
                int count = 0;	//计算省市县的个数
                if(amapLocation.getProvince()!=null&&!amapLocation.getProvince().equals(""))
                    count++;
                if(amapLocation.getCity()!=null&&!amapLocation.getCity().equals(""))
                    count++;
                if(amapLocation.getDistrict()!=null&&!amapLocation.getDistrict().equals(""))
                    count++;
                String[] temp = desc.split(" ");
                provideIndex += count;
                StringBuilder stringBuilder = new StringBuilder();
                for (; provideIndex < temp.length; provideIndex++)
                {
                    stringBuilder.append(temp[provideIndex]);
                }

                location.setStreet(stringBuilder.toString());
            }

            // This uses the SDK's city with its "市" suffix, unlike the stripped value stored in
            // the city field.
            location.setFormatAddress(amapLocation.getCity()+location.getDistrict()+location.getStreet());

            saveLocation(location);	//保存在本地数据库中
            if (listeners != null) {
                // The loop walks a copy because removeListener changes the list inside it;
                // iterating the live list would throw ConcurrentModificationException.
                for (LocationCallback l : new ArrayList<LocationCallback>(listeners)) {
                    l.onSuccess(location);
                    removeListener(l);//通知完删除这个监听
                }
            }
        } else if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 31) {
            if (listeners != null) {
                for (LocationCallback l : listeners) {
                    l.onError("请允许本应用访问您当前的位置信息...");
                }
            }
        } else {
            if (listeners != null) {
                for (LocationCallback l : listeners) {
                    l.onError("获取位置信息失败，请稍候重试...");
                }
            }
        }
        // Runs after every outcome, so each request is torn down once its first result is handled.
        release();
    }


    /**
     * 更新极光推送标签
     */
    public void updateJPushTags(String tagcity){
        // Every "市" in the city is removed, not just a trailing one, and a one-element set is
        // passed to JPush with no callback.
        Set<String> tagSet = new HashSet<String>();
        tagSet.add (tagcity.contains("市")?tagcity.replace("市",""):tagcity);
        JPushInterface.setTags(context,tagSet,null);
    }

    /**
     * These four empty methods are the android.location.LocationListener methods that come with
     * AMapLocationListener. Only the AMapLocation overload does any work.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }



}
