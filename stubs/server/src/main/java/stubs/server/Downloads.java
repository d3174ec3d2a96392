package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The APK that the ads and the update check name: the same placeholder bytes at any .apk address,
 * whole (200) or the asked part of them (206 with Content-Range), as the app's downloader asks in
 * ranges.
 */
final class Downloads {
    static final byte[] APK = new byte[96 * 1024];

    static {
        byte[] head = {'P', 'K', 3, 4};
        System.arraycopy(head, 0, APK, 0, head.length);
        for (int i = head.length; i < APK.length; i++) APK[i] = (byte) (i * 31 + (i >> 8));
    }

    private Downloads() {
    }

    /** The MD5 of the APK in hex, as the update reply gives it. */
    static String md5() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(APK);
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange ex, Req r) throws IOException {
        String type = "application/vnd.android.package-archive";
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(r.headers.getOrDefault("range", ""));
        if (!m.find() || m.group(1).isEmpty()) {
            BackendServer.send(ex, 200, type, APK);
            return;
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? APK.length - 1 : Math.min(Integer.parseInt(m.group(2)), APK.length - 1);
        if (from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + APK.length);
            BackendServer.send(ex, 416, "text/plain; charset=utf-8", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + APK.length);
        BackendServer.send(ex, 206, type, Arrays.copyOfRange(APK, from, to + 1));
    }
}
