/* Stand-in for a small outside Base64 library that RsaCodec uses; hands on to java.util.Base64. */
package codec;

import java.util.Base64;

public class Base64Encoder {
    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
