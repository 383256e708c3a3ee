package com.bradano.easyphotoclient.constants;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal-Image-Loader的显示参数
 */
public class UILDisplayOptions {

	/**
	 * 网络图片（http://）和本地图片（file://）的默认显示参数：内存和磁盘缓存，按EXIF方向显示
	 */
	public static DisplayImageOptions defaultImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
}
