/*
 * Passed through the share methods as a callback type; it declares no methods.
 */
package com.lorvelia.c.model;

public interface ShareCallback {
    
}
