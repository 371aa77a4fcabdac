package com.solvarex.ktx.oa.oc.net.config.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CodecUtil {

    private static final byte[] encodedBytes = {};
    private static int seed = 233;

    /* 对输入的字符串进行编码，先gzip压缩，再异或加密，最后Base64编码
     *
     * */
    public static String encode(String data) {
        try {
            byte[] bytesTemp = gzipCompress(data.getBytes());  // gzipCompress
            byte[] bytes = new byte[bytesTemp.length + 2];

            Random random = new Random();
            bytes[0] = (byte) random.nextInt(250);
            bytes[1] = (byte) (bytes[0] ^ 11);

            for (int i = 0; i < bytesTemp.length; i++) {
                bytes[i + 2] = (byte) (bytes[0] ^ 118 ^ bytesTemp[i]);  // Xor
            }

            String base64Str = Base64.encodeToString(bytes, Base64.DEFAULT);  // base64
            String key1 = decodeString(-encodedBytes[4],-encodedBytes[4],-encodedBytes[4]-1).intern();
            return base64Str.replace(key1,decodeString(encodedBytes[4]+1,encodedBytes[4]+1,-encodedBytes[4]).intern());
        } catch (Exception e) {
            return "";
        }
    }

    /*  Base64解码，并异或解码
     *
     * */
    public static String decode(String encodedString) {
        try {
            if (encodedString != null && !encodedString.equals("")) {
                String key2 = decodeString(encodedBytes[4]+1,encodedBytes[4]+1,-encodedBytes[4]).intern();
                encodedString = encodedString.replace(key2,decodeString(-encodedBytes[4],-encodedBytes[4],-encodedBytes[4]-1).intern());
                return new String(gzipDecompress(xorDecode(Base64.decode(encodedString, Base64.DEFAULT), 118)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * gzip compress
     *
     * @return byte數組
     */
    public static byte[] gzipCompress(byte[] data) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.close();

            byte[] output = out.toByteArray();

            out.flush();
            out.close();

            return output;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * gzip decompress
     *
     * @return byte數組
     */
    public static byte[] gzipDecompress(byte[] data) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            GZIPInputStream gzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int count = -1;

            while ((count = gzip.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, count);
            }

            gzip.close();
            in.close();
            out.close();

            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * xor decode
     *
     * @return byte數組
     */
    public static byte[] xorDecode(byte[] data, int seed) {
        byte[] output = new byte[data.length - 2];
        byte temp = 0;

        for (int i = 0; i < data.length; i++) {
            if (i == 0) {
                // 臨時密鑰
                temp = data[i];
            } else if (i == 1) {
                byte check = data[i];
            } else {
                output[i - 2] = (byte) (data[i] ^ seed ^ temp);
            }
        }

        return output;
    }

    private static String decodeString(int off, int temp, int i) {
        byte[] data = encodedBytes;
        int result = -1;
        int maxH = (3 - 2 * off);
        int maxW = (5 - 2 * i);
        temp = 37 + (6 * temp);
        byte[] map = new byte[maxH];
        if (data == null) {
            temp = (maxH - 1) + temp + 14;
        }
        while (true) {
            int index = result + 1;
            result = index;
            map[index] = (byte) temp;
            if (index == maxH - 1) {
                return new String(map, 0);
            }
            temp = temp + data[++maxW] + 14;
        }
    }

}
