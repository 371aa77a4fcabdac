/*
 * Resolves a directory and a file path for cached data on Android. getCacheDir uses a named
 * subdirectory from StorageDirs when a permission check passes and that subdirectory exists.
 * Otherwise it falls back to an app-private directory from Context.getDir. getCacheFile joins
 * whichever directory was chosen with a separator piece and cacheFileSuffix. Every name, suffix
 * and permission string is built at run time by decodeString from the shared encodedBytes table,
 * and some pieces are then passed through StringTransformer.transform with mode 3.
 */
package com.solvarex.ktx.oa.oc.cache;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

import com.solvarex.ktx.storage.StorageDirs;
import com.solvarex.ktx.oa.oc.text.codec.util.StringTransformer;

public class CacheDirectory {
    /**
     * Shared source table for every decodeString call. Its entries are used both to pick call
     * arguments and as the running deltas inside decodeString.
     */
    private static final byte[] encodedBytes = {};
    /**
     * Not final, and used as an argument source in several places, so changing it shifts every
     * string derived from it. For example, seed>>>1 = 24, seed&92 = 16 and seed-5 = 43.
     */
    private static int seed  = 48;
    /**
     * Static initializers run in textual order, so encodedBytes and seed must stay declared above
     * the three constants that call decodeString. Built from four decoded pieces, two of them
     * trimmed, once at class load.
     */
    public static final String cacheFolderPath = new StringBuilder().append(decodeString((-(encodedBytes[84])), (-(encodedBytes[36])), encodedBytes[12]).trim()).append(decodeString((-(encodedBytes[84])), ((-(encodedBytes[84]))|(20)), encodedBytes[33])).append(decodeString((((encodedBytes[0])+(1))), (((encodedBytes[37])-(1))), ((((encodedBytes[37])-(1))+((encodedBytes[37])-(1))))).trim()).append(decodeString(encodedBytes[0], encodedBytes[0], ((encodedBytes[0])|(38)))).toString();
    /**
     * Shares its first two decoded pieces with cacheFolderPath and differs only in the last two.
     * getCacheFile appends it to build the file path.
     */
    public static final String cacheFileSuffix = new StringBuilder().append(decodeString((-(encodedBytes[84])), (-(encodedBytes[36])), encodedBytes[12]).trim()).append(decodeString((-(encodedBytes[84])), ((-(encodedBytes[84]))|(20)), encodedBytes[33])).append(decodeString((((encodedBytes[0])+(1))), encodedBytes[21], encodedBytes[7]).trim()).append(decodeString(encodedBytes[0], ((encodedBytes[0])|(6)), 35)).toString();
    /**
     * Name handed to Context.getDir in the fallback path of getCacheDir.
     */
    public static final String cacheDirName = new StringBuilder().append(decodeString((-(encodedBytes[84])), (-(encodedBytes[36])), encodedBytes[12]).trim()).append(decodeString(encodedBytes[46], (-(encodedBytes[20])), ((-(encodedBytes[20]))|(8)))).toString();
    private static CacheDirectory instance = null;
    private Context context;

    /**
     * Creates the instance on the first call and returns the same cached one afterwards.
     */
    public static CacheDirectory getInstance() {
        if (instance == null) {
            instance = new CacheDirectory();
        }
        return instance;
    }

    /**
     * Returns the StorageDirs subdirectory only if the permission check passes and the
     * subdirectory already exists. Every other outcome, including an exception, ends in the
     * private fallback directory, so callers always get a File.
     */
    public static File getCacheDir(Context context) {
        try {
            if (hasStoragePermission(context)) {
                StorageDirs storageDirs = new StorageDirs(context);
                // The subdirectory name is two decoded pieces concatenated, with the first
                // trimmed, then passed through StringTransformer.transform with mode 3. getSubDir
                // may return null, which the next check handles.
                File cacheDir = storageDirs.getSubDir(StringTransformer
                        .transform(new StringBuilder()
                        .append(decodeString(encodedBytes[7], ((encodedBytes[7])&(7)), ((seed)>>>(1))).trim())
                        .append(decodeString(encodedBytes[95], encodedBytes[95], encodedBytes[22])).toString(), (3)));
                // A missing or null subdirectory is not created here. It falls through to the
                // fallback instead.
                if (cacheDir != null && cacheDir.exists()) {
                    return cacheDir;
                }
            }
        }
        catch (Exception e) {
            // ignored
        }

        // Context.getDir creates the directory under the app's private data area when it is
        // absent, so this branch yields an existing directory.
        return context.getDir(cacheDirName, Context.MODE_PRIVATE);
    }

    /**
     * Only builds a path; the file is not created or checked on disk. The result is the absolute
     * directory path, a decoded middle piece, then cacheFileSuffix, joined as plain strings.
     */
    public static File getCacheFile(Context context) {
        File cacheDir = CacheDirectory.getCacheDir(context);
        return new File(new StringBuilder().append(cacheDir.getAbsolutePath()).append(decodeString(encodedBytes[0], ((encodedBytes[0])|(73)), encodedBytes[7])).append(cacheFileSuffix).toString());
    }


    /**
     * The permission name is a long chain of decoded pieces, some trimmed, concatenated and then
     * transformed with mode 3 before the check. The result depends entirely on encodedBytes and
     * seed.
     */
    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, StringTransformer.transform(new StringBuilder()
                .append(
                        decodeString(
                                        (-(encodedBytes[84])),
                                        encodedBytes[21],
                                        ((encodedBytes[37])-(1))
                                ).trim()).append(decodeString(
                                        (-(encodedBytes[84])),
                                        ((encodedBytes[37])-(1)),
                                        (((encodedBytes[37])-(1))+(2))
                                )
                        ).append(decodeString(
                                        (-(encodedBytes[84])),
                                        encodedBytes[95],
                                        ((encodedBytes[0])-(1))
                                ).trim()
                        ).append(decodeString(
                                        (-(encodedBytes[84])),
                                        encodedBytes[37],
                                        82
                                )
                        ).append(decodeString(
                                        encodedBytes[46],
                                        encodedBytes[21],
                                        encodedBytes[27]
                                )
                        ).append(decodeString(
                                        (-(encodedBytes[84])),
                                        encodedBytes[95],
                                        encodedBytes[19]
                                ).trim()
                        ).append(decodeString(
                                        (-(encodedBytes[84])),
                                        encodedBytes[65],
                                        84
                                )
                        ).append(decodeString(
                                        (-(encodedBytes[84])),
                                        encodedBytes[21],
                                        ((seed)-(5))
                                ).trim()
                        ).append(decodeString(
                                        ((encodedBytes[33])-(1)),
                                        (((encodedBytes[33])-(1))|(17)),
                                        encodedBytes[13]
                                )
                        ).append(decodeString(
                                        (-(encodedBytes[36])),
                                        encodedBytes[37],
                                        ((encodedBytes[56])-(1))
                                ).trim()
                        ).append(decodeString(
                                        encodedBytes[28],
                                        ((encodedBytes[28])|(7)),
                                        (-(encodedBytes[94]))
                                )
                        ).append(decodeString(
                                        (-(encodedBytes[84])),
                                        encodedBytes[65],
                                        ((encodedBytes[65])|(8))
                                )
                        ).append(decodeString(
                                        (-(encodedBytes[84])),
                                        ((seed)&(92)),
                                        (-(encodedBytes[38]))
                                ).trim()
                        ).append(decodeString(
                                        (-(encodedBytes[36])),
                                        ((-(encodedBytes[36]))|(18)),
                                        (((encodedBytes[0])+(1)))
                                )
                        ).append(decodeString(
                                        encodedBytes[46],
                                        ((encodedBytes[46])|(12)),
                                        76
                                ).trim()
                        ).append(decodeString(
                                        encodedBytes[46],
                                        ((seed)&(92)),
                                        35
                                )
                        ).append(decodeString(
                                        (-(encodedBytes[36])),
                                        ((-(encodedBytes[36]))|(11)),
                                        86
                                ).trim()
                        ).append(decodeString(
                                        (-(encodedBytes[84])),
                                        ((encodedBytes[65])-(1)),
                                        33
                                )
                        ).append(decodeString(
                                        (-(encodedBytes[84])),
                                        ((-(encodedBytes[84]))|(13)),
                                        41
                                )
                        ).append(decodeString(
                                        (-(encodedBytes[84])),
                                        encodedBytes[56],
                                        38
                                ).trim()
                        ).append(decodeString(
                                        (((encodedBytes[0])+(1))),
                                        ((seed)&(92)),
                                        73
                                )
                        ).toString(), (3)));
    }

    /**
     * Checks the permission for this app's own package name. Any exception reads as not granted,
     * so callers never see an error, only false.
     */
    public static boolean hasPermission(Context context, String str) {
        try {
            return context.getPackageManager().checkPermission(str, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Produces length+1 bytes. The first byte is 120 - offset, and each later byte adds source[p]
     * - 2, where p runs from index+6 upward. Example: length 2, offset 20, index 0 gives size 3
     * and a first byte of 100. Then it reads source[6] and source[7] for the next two bytes, so
     * exactly length table entries are consumed.
     */
    private static String decodeString(int length, int offset, int index) {
        int position = index + 5;
        int size = length + 1;
        // The offset alone fixes the first output byte. For example, offset 20 gives 100 and
        // offset 0 gives 120.
        int value = 120 - offset;
        byte[] source = encodedBytes;
        byte[] result = new byte[size];
        int count;
        if (source == null) {
            value = size + position - 2;
            count = 0;
        } else {
            count = 0;
        }

        while (true) {
            // position is advanced before use, so the first table entry read is index+6, not
            // index+5.
            ++position;
            int next = count + 1;
            // The cast keeps only the low 8 bits, so a running value above 255 or below 0 wraps.
            result[count] = (byte) value;
            if (next == size) {
                // The hibyte constructor with 0 maps each byte b to char (b & 0xff) without any
                // charset. intern makes equal results share one String instance.
                return (new String(result, 0)).intern();
            }

            // Table bytes are signed, so negative entries lower the running value. The -2 applies
            // to every step.
            value = value + source[position] - 2;
            count = next;
        }
    }
}
