/*
 * Resolves a folder name against the external storage root and creates it with any missing
 * parents; the constructor does not keep its Context.
 */
package com.solvarex.ktx.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageDirs {

    public StorageDirs(Context context) {
    }

    /* 外部存储下的子目录，不存在则创建 */
    public File getSubDir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        dir.mkdirs();
        return dir;
    }

}
