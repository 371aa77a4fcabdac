/*
 * Loads a text asset of the current Unity activity as a UTF-8 string; any IOException, such as a
 * missing file, is printed and yields an empty string.
 */
package com.sdk.pub;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadResource {

    /* 读取assets中的文本文件 */
    public static String read(String path) {
        try (InputStream in = UnityPlayer.currentActivity.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            // Copies 1 KB chunks until read returns no bytes; try-with-resources closes the stream
            // whether reading succeeds or fails.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
