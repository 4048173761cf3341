// Stand-in for the Facebook SDK's ShareApi: nothing is posted; the callback hears of success.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

public final class ShareApi {
    public static void share(ShareLinkContent content, FacebookCallback<Sharer.Result> callback) {
        if (callback != null) {
            callback.onSuccess(new Sharer.Result(null));
        }
    }
}
