/* Stand-in: a Flutter method channel; only the type of its reply handle is used. */
package io.flutter.plugin.common;

public final class MethodChannel {

    private MethodChannel() {
    }

    /** The handle a call is answered through (no caller answers). */
    public interface Result {
    }
}
