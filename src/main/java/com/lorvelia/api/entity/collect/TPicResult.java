package com.lorvelia.api.entity.collect;

import java.util.List;

/**
 * A collection list of pictures, held under info.
 */
public class TPicResult<T> {
    private List<T> info;

    public List<T> getInfo() {
        return info;
    }
}
