/*
 * Base for the app's screens. Each screen is added to AppManager's stack on create and removed on
 * destroy. Subclasses supply the layout, then set up presenter and views in that order.
 */
package com.raltalor.znh.zhgd.base;

import android.content.Context;
import android.os.Bundle;

import com.umeng.message.UmengNotifyClickActivity;

public abstract class BaseActivity extends UmengNotifyClickActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        // Runs before initPresenter and initView, so both can find views from getLayoutId's
        // layout.
        setContentView(getLayoutId());
        initPresenter();
        initView();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();
}
