/*
 * Carries unread counters from one badge response: system messages, follows, comments, likes,
 * notices, IM messages, activity and xiaobao messages, plus the cart count. Any key missing from
 * the JSON leaves its int at 0.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageBadge extends MineBexBaseModel {
    @Expose
    @SerializedName("message_cnt")
    public int mSystemMessageCount;

    @Expose
    @SerializedName("follow_cnt")
    public int mFollowCount;

    @Expose
    @SerializedName("comment_cnt")
    public int mCommentCount;

    @Expose
    @SerializedName("like_cnt")
    public int mLikeCount;
    @Expose
    @SerializedName("notice_cnt")
    public int mNoticeCount;
    @Expose
    @SerializedName("im_message_cnt")
    public int mImMessageCount; // IM未读条数
    @Expose
    @SerializedName("cart")
    public int mCartNumber;

    @Expose
    @SerializedName("activity_message_count")
    public int mActivityMsgCount;

    @Expose
    @SerializedName("xiaobao_activity_message_count")
    public int mXiaobaoMsgCount;
    
    /**
     * Public int constants; nothing in this class reads them.
     */
    public static final int MINEBEX_ACTIVITY = 233;
    public static final int MINEBEX_XIAOBAO = 243;
}
