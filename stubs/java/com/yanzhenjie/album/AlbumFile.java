// Stand-in for Album (com.yanzhenjie.album, 2.0.x API): one picked image file.
package com.yanzhenjie.album;

public class AlbumFile {
    private final String path;

    public AlbumFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The stand-in gallery makes no thumbnails: the thumbnail is the file itself. */
    public String getThumbPath() {
        return path;
    }
}
