/*
 * Gives TLocation records the generic save, query and delete calls of TDaoSupport.
 */
package com.lorvelia.steward.db;

import android.content.Context;

import com.database.entity.TLocation;

public class LocationDao extends TDaoSupport<TLocation> {
    public LocationDao(Context context) {
        super(context);
    }
}
