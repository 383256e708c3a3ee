/*
 * Opens the UMeng share panel for a web link, limited to the platforms installed on the device.
 * platformFilter checks QQ, WEIXIN and SINA and returns the matching targets. When none of them is
 * installed, it shows a toast and returns null, and shareUrl stops there. Otherwise shareUrl
 * builds a UMWeb, with fallbacks for a missing thumbnail, title or description, and opens the
 * panel.
 */
package com.bradano.easyphotoclient.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.dalmebex.utilslibrary.AppUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UMengUtils {
    /**
     * The cases run from all three installed down to one. In these cases QQ also brings QZONE, and
     * WEIXIN brings WEIXIN_CIRCLE except when WEIXIN is the only one installed, which yields
     * WEIXIN alone. For example, with QQ and SINA installed but not WEIXIN, the first two tests
     * fail and the third returns QQ, QZONE, SINA.
     */
    private static SHARE_MEDIA[] platformFilter(Activity activity) {
        if (
                UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)
                        && UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)
                        && UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA))
            return new SHARE_MEDIA[]{
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.SINA
            };
        else if (
                UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)
                        && UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN))
            return new SHARE_MEDIA[]{
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE}
                    ;
        else if (
                UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)
                        && UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA))
            return new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
        else if (
                UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)
                        && UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA))
            return new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};
        else if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ))
            return new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        else if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN))
            return new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN};
        else if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA))
            return new SHARE_MEDIA[]{SHARE_MEDIA.SINA};
        else
            Toast.makeText(activity, "该设备未安装支持的分享平台", Toast.LENGTH_SHORT).show();
        // Reached only when none of the three platforms is installed, right after the toast.
        return null;
    }


    /**
     * 分享网页
     *
     * @param activity     分享网页的activity
     * @param url          分享网页的url
     * @param thumbImg     分享网页带的缩略图
     * @param title        分享网页的标题
     * @param desc         分享网页的描述
     * @param shareLisener 分享的回调
     */
    public static void shareUrl(final Activity activity,
                                String url,
                                String thumbImg,
                                String title,
                                String desc,
                                UMShareListener shareLisener) {
        // Checked first, so no share content is built when nothing is installed. The filter runs
        // again below for the display list and queries the installs a second time.
        if (platformFilter(activity) == null)
            return;
        UMWeb web = new UMWeb(url);
        // An empty thumbnail falls back to the app logo resource, and an empty title falls back to
        // this package's app name.
        if (TextUtils.isEmpty(thumbImg))
            web.setThumb(new UMImage(activity, R.mipmap.logo));
        else
            web.setThumb(new UMImage(activity, thumbImg));
        if (TextUtils.isEmpty(title))
            web.setTitle(AppUtils.getAppName(activity, activity.getPackageName()));
        else {
            web.setTitle(title);
        }
        // An empty description is replaced with a whitespace string rather than left unset.
        web.setDescription(TextUtils.isEmpty(desc) ? " \t\n" : desc);

        // The panel lists only the filtered platforms, and shareLisener receives the outcome of
        // the share.
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(platformFilter(activity))
                .setCallback(shareLisener)
                .open();
    }

}
