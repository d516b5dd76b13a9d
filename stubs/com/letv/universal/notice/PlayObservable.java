// Stand-in for the LeCloud/Letv player SDK (com.letv.universal): the controller's observable; each
// notice is a Bundle with the int "state" and the event's own values.
package com.letv.universal.notice;

import android.os.Bundle;

import java.util.Observable;

public class PlayObservable extends Observable {

    public void notifyObserverState(int state) {
        notifyObserverState(state, null);
    }

    public void notifyObserverState(int state, Bundle data) {
        Bundle bundle = data == null ? new Bundle() : new Bundle(data);
        bundle.putInt("state", state);
        setChanged();
        notifyObservers(bundle);
    }
}
