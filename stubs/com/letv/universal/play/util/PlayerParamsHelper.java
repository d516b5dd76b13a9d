// Stand-in for the LeCloud/Letv player SDK (com.letv.universal): tells the player the size of the view it is shown in.
package com.letv.universal.play.util;

import com.letv.universal.iplay.ISplayer;
import com.letv.universal.play.LetvPlayer;

public class PlayerParamsHelper {

    private PlayerParamsHelper() {
    }

    public static void setViewSizeChange(ISplayer player, int width, int height) {
        ((LetvPlayer) player).setVideoSize(width, height);
    }
}
