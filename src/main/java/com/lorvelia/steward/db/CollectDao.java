/*
 * Reads collected items of one type from the TCollect table through TDaoSupport's field-value
 * query.
 */
package com.lorvelia.steward.db;

import android.content.Context;

import com.lorvelia.api.entity.collect.TCollect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用的收藏文件
 */
public class CollectDao extends TDaoSupport<TCollect> {

    public CollectDao(Context context) {
        super(context);
    }

    /**
     * 根据类型查找收藏
     *
     * @param type 收藏类型
     * @return
     */
    public List<TCollect> queryByCollectType(int type) {

        Map<String, Object> map = new HashMap<>();
        // All three fields must match. collectType and isSync are passed as strings, while
        // isCollect is passed as an int.
        map.put("collectType", String.valueOf(type));
        map.put("isSync", String.valueOf(1));
        map.put("isCollect", 1);
        return query(map);
    }
}
