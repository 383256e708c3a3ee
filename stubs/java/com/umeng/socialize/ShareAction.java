// Stand-in for UMeng share (com.umeng.socialize): the share panel, here the system's share chooser
// with the link's title, description and URL as text.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /** The chooser lists the apps that take the text; the platforms are not listed apart. */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        return this;
    }

    /** The chooser reports no result. */
    public ShareAction setCallback(UMShareListener listener) {
        return this;
    }

    public void open() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, web.getDescription().trim() + "\n" + web.getUrl());
        activity.startActivity(Intent.createChooser(send, web.getTitle()));
    }
}
