/* Stand-in for a small outside Base64 library that RsaCodec uses; hands on to java.util.Base64. */
package codec;

import java.util.Base64;

public class Base64Decoder {
    public byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
