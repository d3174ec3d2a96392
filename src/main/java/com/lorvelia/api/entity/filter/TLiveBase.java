package com.lorvelia.api.entity.filter;

/**
 * Held in a list by BaseListEditActivity; no caller reads its fields.
 */
public class TLiveBase {
}
