package com.lorvelia.dao;

import android.content.Context;

/**
 * The collected questions under the name the question-detail screen uses: com.lorvelia.db's.
 */
public class CollectDao extends com.lorvelia.db.CollectDao {

    public CollectDao(Context context) {
        super(context);
    }
}
