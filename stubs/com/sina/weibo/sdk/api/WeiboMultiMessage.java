// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the parts of a post.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
