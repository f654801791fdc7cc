// Stand-in for the agoo oppo vendor channel (not served): no vendor push service is here, so the
// registration does nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
