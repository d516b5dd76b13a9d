// Stand-in for the XG push SDK (com.tencent.android.tpush): a pass-through message.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private final String content;

    XGPushTextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [content=" + content + "]";
    }
}
