package com.minebex.common.share.model;

import android.os.Bundle;

/**
 * A third-party sign-in's answer, posted on EventBus. type 0 is Weibo, 1 QQ and 2 WeChat (whose
 * bundle is the whole SendAuth response); Weibo and QQ put "uid" and "token" in the bundle.
 */
public class LoginEvent {

    public int type;
    public Bundle bundle;

    public LoginEvent(int type, Bundle bundle) {
        this.type = type;
        this.bundle = bundle;
    }

    public LoginEvent(int type, String uid, String token) {
        this(type, new Bundle());
        bundle.putString("uid", uid);
        bundle.putString("token", token);
    }
}
