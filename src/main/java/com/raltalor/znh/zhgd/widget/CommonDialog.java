/*
 * Preset alert that asks the user to turn notifications on. The negative button calls the
 * listener's clickLeft; the positive one only dismisses.
 */
package com.raltalor.znh.zhgd.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user to turn notifications on; the left button does what the click listener says.
 */
public class CommonDialog extends AlertDialog {
    private ClickListenerInterface clickListenerInterface;

    public CommonDialog(Context context) {
        super(context);
        setTitle("通知未开启");
        setMessage("开启通知后才能及时收到消息提醒");
        // The lambda reads the field at tap time, so setClicklistener must run before the user
        // taps this button.
        setButton(BUTTON_NEGATIVE, "去开启", (dialog, which) -> clickListenerInterface.clickLeft());
        // The cast selects the OnClickListener overload, because a bare null would also match
        // setButton's Message overload.
        setButton(BUTTON_POSITIVE, "取消", (DialogInterface.OnClickListener) null);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void clickLeft();
    }
}
