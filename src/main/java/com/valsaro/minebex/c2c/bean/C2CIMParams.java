package com.valsaro.minebex.c2c.bean;

import java.io.Serializable;

/**
 * The chat partner handed to the chat screen as extra "param".
 */
public class C2CIMParams implements Serializable {
    private String mNick;
    private String mAvater;
    private String mUid;

    public void setmNick(String mNick) {
        this.mNick = mNick;
    }

    public void setmAvater(String mAvater) {
        this.mAvater = mAvater;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }
}
