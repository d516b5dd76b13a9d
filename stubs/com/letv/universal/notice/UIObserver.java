// Stand-in for the LeCloud/Letv player SDK (com.letv.universal): a view that observes the controller's state Bundles.
package com.letv.universal.notice;

import java.util.Observer;

public interface UIObserver extends Observer {
}
