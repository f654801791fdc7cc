// Stand-in for the agoo xiaomi vendor channel (not served): no vendor push service is here, so the
// registration does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
