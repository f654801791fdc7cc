// Stand-in for the Umeng push SDK's UmengNotifyClickActivity (the served 6.0.1 has no
// PushAgent.setup): the screen a vendor channel opens for a tap. Once created, an intent carrying
// "body" is handed to onMessage off the main thread, as the SDK does.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent.getStringExtra("body") != null) {
            new Thread(() -> onMessage(intent)).start();
        }
    }

    public void onMessage(Intent intent) {
    }
}
