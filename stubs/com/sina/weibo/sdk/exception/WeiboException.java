// Stand-in for the Weibo SDK (com.sina.weibo.sdk): an error Weibo answered with.
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
