/*
 * Checks RsaPhone's output sizes by Base64-decoding the results. Input is encrypted in blocks of
 * at most 117 bytes, and each block becomes 128 bytes of ciphertext. getToken yields one block
 * whether its second argument is empty or null, and main prints one Base64 block to standard out.
 */
package com.fentario.milo.http;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaPhoneTest {

    private static int bytes(String base64) {
        return Base64.getDecoder().decode(base64).length;
    }

    @Test
    public void encryptsInBlocksOf117BytesToBase64() throws Exception {
        // 300 bytes split as 117 + 117 + 66 gives three blocks; 118 splits as 117 + 1 and gives
        // two; empty input gives "".
        assertEquals(3 * 128, bytes(RsaPhone.jiami(new String(new char[300]).replace('\0', 'a'))));
        assertEquals(2 * 128, bytes(RsaPhone.jiami(new String(new char[118]).replace('\0', 'a'))));
        assertEquals("", RsaPhone.jiami(""));
        assertEquals(128, bytes(RsaPhone.getToken("device-id", "")));
        assertEquals(128, bytes(RsaPhone.getToken("device-id", null)));

        // System.out is swapped to capture main's output and restored in finally, even if main
        // throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            RsaPhone.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals(128, bytes(buf.toString().trim()));
    }
}
