// Stand-in for the Kwai plug-in's JsonCodec (real scheme unknown): a plain reversible transport encoding, Base64 of the UTF-8 bytes.
package codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class JsonCodec {
    private JsonCodec() {
    }

    public static String encode(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
