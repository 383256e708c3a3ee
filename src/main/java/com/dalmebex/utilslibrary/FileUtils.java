package com.dalmebex.utilslibrary;

import java.io.File;
import java.net.URLConnection;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * @return the MIME type that the file name's extension stands for (e.g. image/jpeg), or null
     */
    public static String getFileMimeType(File file) {
        return URLConnection.guessContentTypeFromName(file.getName());
    }
}
