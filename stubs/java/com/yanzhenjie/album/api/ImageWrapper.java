// Stand-in for Album (com.yanzhenjie.album, 2.0.x API): the image picker's options. start() stands for
// the device's gallery: the images in the device's picture folders (Pictures and DCIM), newest
// first, are picked after the already checked ones, up to the selection count, and handed to the
// result action on the main thread; with no image at all the cancel action is called.
package com.yanzhenjie.album.api;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageWrapper {
    private int requestCode;
    private int selectCount = Integer.MAX_VALUE;
    private ArrayList<AlbumFile> checkedList;
    private Action<ArrayList<AlbumFile>> result;
    private Action<String> cancel;

    public ImageWrapper multipleChoice() {
        return this;
    }

    public ImageWrapper singleChoice() {
        selectCount = 1;
        return this;
    }

    public ImageWrapper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ImageWrapper checkedList(ArrayList<AlbumFile> checkedList) {
        this.checkedList = checkedList;
        return this;
    }

    public ImageWrapper selectCount(int selectCount) {
        this.selectCount = selectCount;
        return this;
    }

    /** The gallery's look; it has no screen of its own here. */
    public ImageWrapper columnCount(int columnCount) {
        return this;
    }

    /** The gallery takes no picture here: it only picks existing images. */
    public ImageWrapper camera(boolean camera) {
        return this;
    }

    /** The gallery's look; it has no screen of its own here. */
    public ImageWrapper widget(Widget widget) {
        return this;
    }

    public ImageWrapper onResult(Action<ArrayList<AlbumFile>> result) {
        this.result = result;
        return this;
    }

    public ImageWrapper onCancel(Action<String> cancel) {
        this.cancel = cancel;
        return this;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<AlbumFile> picked = new ArrayList<>();
                List<String> paths = new ArrayList<>();
                if (checkedList != null)
                    for (AlbumFile file : checkedList) {
                        picked.add(file);
                        paths.add(file.getPath());
                    }
                List<File> images = new ArrayList<>();
                collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
                collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images);
                Collections.sort(images, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                for (File image : images)
                    if (picked.size() < selectCount && !paths.contains(image.getPath())) {
                        picked.add(new AlbumFile(image.getPath()));
                        paths.add(image.getPath());
                    }
                if (!picked.isEmpty())
                    result.onAction(requestCode, picked);
                else if (cancel != null)
                    cancel.onAction(requestCode, "没有可选择的图片");
            }
        });
    }

    private static void collectImages(File dir, List<File> images) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (file.isDirectory())
                collectImages(file, images);
            else if (type != null && type.startsWith("image/"))
                images.add(file);
        }
    }
}
