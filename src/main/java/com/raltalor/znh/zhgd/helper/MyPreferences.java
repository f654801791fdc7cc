/*
 * Keeps whether the user agreed to the privacy agreement, in the private "MyPreferences" file. An
 * unset flag reads as false, and apply writes in the background.
 */
package com.raltalor.znh.zhgd.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferences {
    private static final String KEY_AGREE_PRIVACY_AGREEMENT = "agreePrivacyAgreement";
    private final SharedPreferences preferences;

    private MyPreferences(Context context) {
        preferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    public static MyPreferences getInstance(Context context) {
        // Builds a new wrapper on every call over the application context. Instances share the
        // stored value but hold no state of their own.
        return new MyPreferences(context.getApplicationContext());
    }

    public boolean hasAgreePrivacyAgreement() {
        return preferences.getBoolean(KEY_AGREE_PRIVACY_AGREEMENT, false);
    }

    public void setAgreePrivacyAgreement(boolean agree) {
        preferences.edit().putBoolean(KEY_AGREE_PRIVACY_AGREEMENT, agree).apply();
    }
}
