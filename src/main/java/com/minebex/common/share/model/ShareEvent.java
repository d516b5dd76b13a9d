/*
 * Mutable share result that is posted on EventBus. QzonePlatform sets only code (0 done, 1
 * cancelled, 2 error). setSource returns the same object, so it can be chained.
 */
package com.minebex.common.share.model;

public class ShareEvent {

    public int code;
    public String label;
    public String source;

    public ShareEvent(int code) {
        this.code = code;
    }

    public ShareEvent(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public ShareEvent setSource(String source) {
        this.source = source;
        return this;
    }
}
