/*
 * Plain JUnit checks of CodecUtil's gzip round trip and XOR decoding, and of
 * RemoteConfigFetcher.unescape.
 */
package com.pelnorio.hcrYC.shyc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solvarex.ktx.oa.oc.net.config.util.CodecUtil;
import com.solvarex.ktx.oa.oc.net.config.util.RemoteConfigFetcher;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class CodecTest {

    @Test
    public void gzipRoundTrip() {
        byte[] text = "{\"person\":[1,2,3]}".getBytes(StandardCharsets.UTF_8);

        assertArrayEquals(text, CodecUtil.gzipDecompress(CodecUtil.gzipCompress(text)));
    }

    @Test
    public void xorDecodeDropsTheKeyAndCheckBytes() {
        byte key = 0x35;
        // The first byte is the key and the second is the key XORed with 11; each later byte is a
        // character XORed with 118 and the key, and only those characters come back.
        byte[] data = {key, (byte) (key ^ 11), (byte) ('O' ^ 118 ^ key), (byte) ('K' ^ 118 ^ key)};

        assertArrayEquals("OK".getBytes(StandardCharsets.US_ASCII), CodecUtil.xorDecode(data, 118));
    }

    @Test
    public void unescapeRestoresUnicodeAndControlEscapes() {
        assertEquals("\u4e2d\u6587\tA\nb\\", RemoteConfigFetcher.unescape("\\u4e2d\\u6587\\tA\\nb\\\\"));
    }
}
