/*
 * Receives the outcome of a location request: a TLocation on success, or a message ready to show
 * the user on failure.
 */
package com.lorvelia.steward.map;

import com.database.entity.TLocation;

public interface LocationCallback {

    void onSuccess(TLocation location);

    void onError(String msg);
}
