// Stand-in for the XG push SDK (com.tencent.android.tpush): a notification the user opened (this stand-in shows none).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
