// Stand-in for the agoo vivo vendor channel (not served): no vendor push service is here, so the
// registration does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
