package com.dalmebex.utilslibrary;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files in the app's cache directory (Context.getCacheDir, which always exists).
 */
public class CacheUtils {

    /**
     * @return a new file named after the current time to the millisecond, with the given extension
     */
    public static File createFormatedCacheFile(Context context, String extension) {
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
        return createCacheFile(context, name + "." + extension);
    }

    public static File createCacheFile(Context context, String fileName) {
        return new File(context.getCacheDir(), fileName);
    }

    /**
     * 清除缓存: deletes everything inside the cache directory.
     */
    public static void clearCacheDir(Context context) {
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
