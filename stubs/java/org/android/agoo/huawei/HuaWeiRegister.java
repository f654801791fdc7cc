// Stand-in for the agoo huawei vendor channel (not served): no vendor push service is here, so the
// registration does nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
