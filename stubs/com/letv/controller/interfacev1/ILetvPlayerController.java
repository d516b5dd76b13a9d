// Stand-in for the LeCloud/Letv player SDK (com.letv.controller): the controller that joins a PlayContext and a player.
package com.letv.controller.interfacev1;

import com.letv.controller.PlayContext;
import com.letv.universal.iplay.ISplayer;

public interface ILetvPlayerController {
    ISplayerController getIsPlayerController();

    IPlayerRequestController getRequestController();

    void setPlayContext(PlayContext playContext);

    void setPlayer(ISplayer player);
}
