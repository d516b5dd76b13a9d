// Stand-in for the LeCloud/Letv player SDK (com.letv.universal): receives the player's state codes (see LetvPlayer).
package com.letv.universal.iplay;

import android.os.Bundle;

public interface OnPlayStateListener {
    void videoState(int state, Bundle data);
}
