/*
 * Encrypts strings with a built-in RSA public key and returns the result as Base64 text. getToken
 * joins a device id, a second value and a random number with commas and hands the string to jiami,
 * which calls rsaEncrypt with the stored key and UTF-8. rsaEncrypt parses the key through
 * getPublicKeyFromX509 and io, encrypts in 117-byte blocks and Base64-encodes the joined
 * ciphertext. java.util.Base64 is used from API 26 up, CusBase64 below that.
 */
package com.fentario.milo.http;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RsaPhone {
    /**
     * Base64 text of an X.509-encoded RSA public key, parsed again on every rsaEncrypt call.
     */
    private static String publickey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzKW3k4pxd80Fhaoa/G6LwLlMXAYUAMz7sztQr4c1dswgtFhL33jSHbFtuEZYPA+Tg8F6WdCvbJ3laoy5OEmCOhWUjlw6cVDr1TzM0zglTRbyKBiJCgHtJaE90dSoW/AWw+Zme+txKmeFoDDthj0m6CMCPKe6kSRFLrMUZMQ+z+QIDAQAB";

    /**
     * Prints the encryption of a fixed string; the output differs between runs because PKCS#1 v1.5
     * encryption padding is random.
     */
    public static void main(String[] args) throws Exception {
        String password = "cc871ba8-5b83-4f52-9612-3ab20df3d1a6ofoweorohm;";
        String jiami = jiami(password);
        System.out.println(jiami);
    }

    public static String getToken(String did, String ra) {
        try {
            // Math.abs(Integer.MIN_VALUE) stays negative, so in that one case r starts with a
            // minus sign.
            String r = String.valueOf(Math.abs(new SecureRandom().nextInt()));
            // A null or empty ra becomes "0", e.g. did "abc" with ra null gives "abc,0,<random>"
            // before encryption.
            if (ra == null || "".equals(ra)) {
                ra = "0";
            }
            String c = did + "," + ra + "," + r;
            return jiami(c);
        } catch (Exception e) {
            e.printStackTrace();
            // Only reached if something before or around jiami throws; ra is then returned
            // unencrypted, already replaced by "0" if it was empty.
            return ra;
        }
    }

    public static String jiami(String x) {
        try {
            return rsaEncrypt(x, publickey, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return x;
        }
    }

    //公钥加密
    public static String rsaEncrypt(String EncryptContent, String publickey, String charset) {
        try {
            // The Base64 key text is turned into bytes with the platform charset, which is fine
            // for its ASCII characters.
            PublicKey key = getPublicKeyFromX509("RSA", new ByteArrayInputStream(publickey.getBytes()));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] bytes;
            // isEmpty also treats blank text and the word "null" as empty, so such a charset falls
            // back to the platform default encoding.
            if (isEmpty(charset)) {
                bytes = EncryptContent.getBytes();
            } else {
                bytes = EncryptContent.getBytes(charset);
            }
            int inputLen = bytes.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            int i = 0;
            // 分段加密，每段最多117字节
            while (inputLen - offSet > 0) {
                byte bs[];
                if (inputLen - offSet > 117) {
                    bs = cipher.doFinal(bytes, offSet, 117);
                } else {
                    bs = cipher.doFinal(bytes, offSet, inputLen - offSet);
                }
                out.write(bs, 0, bs.length);
                i++;
                // The offset is recomputed from the block count instead of being incremented,
                // giving 0, 117, 234 and so on.
                offSet = i * 117;
            }
            byte[] encrypted;
            // java.util.Base64 only exists from API 26, so older devices use CusBase64 for the
            // same encoding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                encrypted = Base64.getEncoder().encode(out.toByteArray());
            } else {
                encrypted = CusBase64.getEncoder().encode(out.toByteArray());
            }
            out.close();
            if (isEmpty(charset)) {
                return new String(encrypted);
            }
            return new String(encrypted, charset);
        } catch (Exception e) {
            System.out.println("EncryptContent = " + EncryptContent + ",charset = " + charset + e.getMessage());
            e.printStackTrace();
        }
        // Reached only after an exception, so callers get "" instead of ciphertext.
        return "";
    }

    public static boolean isEmpty(String content) {
        // True for null, empty, whitespace-only or any casing of "null".
        return (content == null || "".equals(content) || "".equals(content.trim()) || "null".equalsIgnoreCase(content));
    }

    /**
     * 从字符串加载RSA公钥 Load public key from string.
     * <p>
     * 公钥数据字符串的格式（原始的非“标准”格式的读者请注意）： <br/>
     * (1)、公钥数据是指BASE64编码的X.509标准中的publickey字段对应的数据块
     * 进行BASE64编码的数据；<br/>
     * (2)、不同公钥格式之间的转换请使用openssl工具
     *
     * <p>
     * Load public key from string.
     *
     * @param algorithm 指定要获取KeyFactory类的标准算法的名称，如 "RSA"
     * @param ins       公钥字符串的输入流
     */
    public static PublicKey getPublicKeyFromX509(String algorithm, InputStream ins) throws Exception {
        // Reads the whole stream into text, decodes it from Base64 and builds the key from the
        // resulting X.509 bytes.
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);

        StringWriter writer = new StringWriter();
        // Passing -1 makes io use its 4096-char default buffer.
        io(new InputStreamReader(ins), writer, -1);

        byte[] encodedKey = writer.toString().getBytes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            encodedKey = Base64.getDecoder().decode(encodedKey);
        } else {
            encodedKey = CusBase64.getDecoder().decode(encodedKey);
        }
        return keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
    }

    /**
     * 从输入流中复制所有数据到输出流
     *
     * @param in        java.io.Reader
     * @param out       java.io.Writer
     * @param bufferLen 缓存大小
     */
    public static void io(Reader in, Writer out, int bufferLen) throws IOException {
        // -1 selects a 4096-char buffer; any other value is used as given.
        int realBufferLen = bufferLen == -1 ? 4096 : bufferLen;
        char[] buffer = new char[realBufferLen];
        int amount = 0;
        // Copies until read returns -1; neither the reader nor the writer is closed here, so the
        // caller keeps ownership of both.
        while ((amount = in.read(buffer)) >= 0) {
            out.write(buffer, 0, amount);
        }
    }
}
