package com.solvarex.ktx.oa.oc.net.config.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class RemoteConfigFetcher {

    private static final byte[] encodedBytes = {};
    private static int seed = 89;

    /* 拉取远程配置，封装所有网络请求逻辑
     *
     * */
    public static String fetchConfig() {
        String result = "";
        try {
            RemoteConfigFetcher fetcher = new RemoteConfigFetcher();

            result = fetcher.fetchFirstField();
            if (result == null) {
                result = "";
            }
            if (result.equals("")) {
                result = fetcher.fetchJsonField();
            }
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    public String fetchJsonField() {
        String result = "";

        try {
            String url = decodeString(26,encodedBytes[14],encodedBytes[43]);
            String body = httpRequest(url,"",decodeString(encodedBytes[22],encodedBytes[19],encodedBytes[19]));
            String split = decodeString(encodedBytes[7],encodedBytes[7]|29,encodedBytes[7]);
            String[] parts = body.split(split);
            if (parts.length >= 2) {
                JSONObject jsonObject = new JSONObject(parts[1]);
                result = jsonObject.getString(decodeString(encodedBytes[8],encodedBytes[83]-1,encodedBytes[8]));
            }
        } catch (Exception e) {

        }
        return result;
    }

    public String fetchFirstField() {
        String result = "";
        try {
            String url = decodeString(34,encodedBytes[14],43);
            String body = httpRequest(url,"",decodeString(encodedBytes[22],encodedBytes[19],encodedBytes[19]));
            result = body.split(decodeString(encodedBytes[7],encodedBytes[7],encodedBytes[19]))[0];
        } catch (Exception e) {

        }
        return result;
    }

    private String httpRequest(String sendUrl, String sendData, String encodeType) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(sendUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod(decodeString(encodedBytes[49],48,encodedBytes[51]));
            conn.setUseCaches(false);
            conn.connect();
            if (!sendData.equals("")) {
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                out.writeBytes(decodeString(encodedBytes[22],seed & 0x1ef,encodedBytes[41]) + sendData);
                out.flush();
                out.close();
            }

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), encodeType));
            StringBuffer sb = new StringBuffer();
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                sb.append(inputLine);
            }
            in.close();
            return sb.toString();
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    /**
     * 将被unicode过的字符串进行还原
     *
     * @param str 含有unicode的字符串
     * @return 原始字符串
     */
    public static String unescape(String str) {
        int len = str.length();
        StringBuffer buffer = new StringBuffer(len);
        int i = 0;
        while (i < len) {
            char ch0 = str.charAt(i++);
            if (ch0 != '\\') {
                buffer.append(ch0);
                continue;
            }
            if (i == len) {
                throw new IllegalArgumentException(decodeString(23, -encodedBytes[3], encodedBytes[7]));
            }
            char ch1 = str.charAt(i++);
            if (ch1 != 'u') {
                buffer.append(ch1 == 't' ? '\t' : ch1 == 'r' ? '\r'
                        : ch1 == 'n' ? '\n'
                        : ch1 == 'f' ? '\f'
                        : ch1);
                continue;
            }
            // four hex digits follow "\\u"
            int value = 0;
            for (int n = 0; n < 4; n++) {
                char ch2 = i < len ? str.charAt(i++) : 0;
                if (ch2 >= '0' && ch2 <= '9') {
                    value = (value << 4) + ch2 - '0';
                } else if (ch2 >= 'A' && ch2 <= 'F') {
                    value = (value << 4) + 10 + ch2 - 'A';
                } else if (ch2 >= 'a' && ch2 <= 'f') {
                    value = (value << 4) + 10 + ch2 - 'a';
                } else {
                    throw new IllegalArgumentException(decodeString(23, -encodedBytes[3], encodedBytes[7]));
                }
            }
            buffer.append((char) value);
        }
        return buffer.toString();
    }

    private static String decodeString(int off, int temp, int seed) {
        temp = 32 + temp;
        seed = 75 - seed;
        int maxW = off + 1;
        int maxH = 1;
        byte[] result = new byte[maxW];
        byte[] map = encodedBytes;
        if (map == null) {
            temp += -(maxW - 1);
            seed += maxH;
        }
        int i = 0;
        int j = maxW - 1;
        while (true) {
            result[i] = (byte) temp;
            if (i == j) {
                break;
            }
            i += 1;
            temp += -map[seed];
            seed += 1;
        }
        return new String(result, 0).intern();
    }

}
