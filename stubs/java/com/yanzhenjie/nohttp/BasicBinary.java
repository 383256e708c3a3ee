// Stand-in for NoHttp (com.yanzhenjie.nohttp): a file part of a multipart request — its file name,
// its MIME type and its bytes.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public abstract class BasicBinary {
    private final String fileName;
    private final String mimeType;

    protected BasicBinary(String fileName, String mimeType) {
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public abstract void writeTo(OutputStream out) throws IOException;
}
