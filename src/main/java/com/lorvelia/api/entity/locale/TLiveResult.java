package com.lorvelia.api.entity.locale;

/**
 * Reply of live/create: the id of the locale.
 */
public class TLiveResult {
    public String id;
}
