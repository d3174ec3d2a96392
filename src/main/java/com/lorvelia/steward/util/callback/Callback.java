/*
 * A single-method callback interface that accepts any number of untyped arguments.
 */
package com.lorvelia.steward.util.callback;

public interface Callback {

    /**
     * With no arguments, implementations receive an empty array rather than null.
     */
    void invoke(Object... args);
}
