/* Stand-in: a Flutter method channel; only the type of its reply handle is used. */
package io.flutter.plugin.common;

public final class MethodChannel {

    private MethodChannel() {
    }

    /** The handle a call is answered through. */
    public interface Result {
        /** Answers the call with its value (null for none). */
        void success(Object result);
    }
}
