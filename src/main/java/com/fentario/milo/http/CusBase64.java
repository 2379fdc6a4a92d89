/*
 * Encodes and decodes Base64 by hand through two stateless singletons that share one alphabet
 * table and its reverse lookup. The encoder turns each 3-byte group into 4 characters. The decoder
 * strips padding, checks the length, then feeds 6 bits per character into an accumulator and emits
 * a byte whenever 8 are held.
 */
package com.fentario.milo.http;

/**
 * Base64 (RFC 4648, standard alphabet, '=' padding) for devices below API 26, where java.util.Base64 is missing.
 */
public class CusBase64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Maps an ASCII code to its 6-bit value, or to -1 for any character outside the alphabet; the
     * static block below fills it.
     */
    private static final int[] VALUES = new int[128];

    static {
        java.util.Arrays.fill(VALUES, -1);
        for (int i = 0; i < ALPHABET.length; i++) {
            VALUES[ALPHABET[i]] = i;
        }
    }

    private static final Encoder ENCODER = new Encoder();
    private static final Decoder DECODER = new Decoder();

    public static Encoder getEncoder() {
        return ENCODER;
    }

    public static Decoder getDecoder() {
        return DECODER;
    }

    public static class Encoder {
        private Encoder() {
        }

        public byte[] encode(byte[] src) {
            // Each started 3-byte group yields 4 characters, so 5 bytes give (5 + 2) / 3 * 4 = 8.
            byte[] out = new byte[(src.length + 2) / 3 * 4];
            int o = 0;
            for (int i = 0; i < src.length; i += 3) {
                int n = src.length - i;
                int b = (src[i] & 0xff) << 16;
                if (n > 1) b |= (src[i + 1] & 0xff) << 8;
                if (n > 2) b |= src[i + 2] & 0xff;
                out[o++] = (byte) ALPHABET[(b >> 18) & 0x3f];
                out[o++] = (byte) ALPHABET[(b >> 12) & 0x3f];
                // A short last group is padded: "Ma" packs to 0x4D6100, giving T, W, E and one
                // '='.
                out[o++] = n > 1 ? (byte) ALPHABET[(b >> 6) & 0x3f] : (byte) '=';
                out[o++] = n > 2 ? (byte) ALPHABET[b & 0x3f] : (byte) '=';
            }
            return out;
        }
    }

    public static class Decoder {
        private Decoder() {
        }

        /**
         * Decodes Base64 with or without '=' padding; any other character throws IllegalArgumentException.
         */
        public byte[] decode(byte[] src) {
            int len = src.length;
            int pad = 0;
            while (len > 0 && src[len - 1] == '=' && pad < 2) {
                len--;
                pad++;
            }
            // After stripping, a remainder of 1 cannot come from whole bytes, and padded input
            // must fill complete 4-character groups: "TWE=" gives len 3 and pad 1, which sum to 4.
            if (len % 4 == 1 || (pad > 0 && (len + pad) % 4 != 0)) {
                throw new IllegalArgumentException("Invalid Base64 length");
            }
            byte[] out = new byte[len * 3 / 4];
            int o = 0;
            int bits = 0;
            int count = 0;
            for (int i = 0; i < len; i++) {
                int c = src[i] & 0xff;
                int v = c < 128 ? VALUES[c] : -1;
                if (v < 0) {
                    throw new IllegalArgumentException("Illegal Base64 character " + (char) c + " at " + i);
                }
                bits = (bits << 6) | v;
                count += 6;
                if (count >= 8) {
                    count -= 8;
                    out[o++] = (byte) (bits >> count);
                    bits &= (1 << count) - 1;
                }
            }
            return out;
        }
    }
}
