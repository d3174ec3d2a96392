/*
 * Fetches calendar data for one city and hands the parsed TBaseCalendar to the listener.
 */
package com.lorvelia.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.Calendar.TBaseCalendar;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.util.Map;

public class CalendarApi extends BaseApi {

    public  void getCalendar( String cityName ,CallbackListener<TBaseCalendar> listener){
        Map<String, String> params = baseParams("calendar","get");
        params.put("city" , cityName);
        // getCalendar is an instance method, so callers need a CalendarApi object. The cache flag
        // is left at the request's own setting.
        GsonRequest<TBaseCalendar> loginRequest = newRequest(params,listener,
                new TypeToken<TDataResult<TBaseCalendar>>() { }.getType());
        execute(loginRequest);
    }
}
