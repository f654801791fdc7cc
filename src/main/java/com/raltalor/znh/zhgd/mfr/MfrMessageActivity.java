/*
 * Handles notification clicks that arrive through vendor channels via the Umeng click activity.
 * onMessage reads the "body" string and sends it through a Handler. The Handler parses the body as
 * JSON into a UMessage, starts MainActivity with the message's extra map under "msg", and finishes
 * this activity without a transition.
 */
package com.raltalor.znh.zhgd.mfr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;
import com.raltalor.znh.zhgd.MainActivity;
import com.raltalor.znh.zhgd.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrMessageActivity extends UmengNotifyClickActivity {

    private static final String TAG = MfrMessageActivity.class.getSimpleName();
    /**
     * Built without a Looper argument, so it runs on the thread that created the activity,
     * normally the main thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            try {
                // If the body is malformed or missing, the JSONException is only printed and this
                // activity stays open.
                JSONObject jsonObject = new JSONObject(result);
                UMessage uMessage = new UMessage(jsonObject);
                Intent intent = new Intent(MfrMessageActivity.this, MainActivity.class);
                // The extra map is cast to Serializable so it can travel as a single intent extra.
                intent.putExtra("msg", (Serializable) uMessage.extra);
                startActivity(intent);
                // Passing 0 for both animations hides the hop through this activity.
                overridePendingTransition(0, 0);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfr_message_layout);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        final String body = intent.getStringExtra("body");

        Message message = Message.obtain();
        message.obj = body;
        // Handing the body to the handler moves the parse and the activity switch onto the
        // handler's thread.
        handler.sendMessage(message);
    }

}
