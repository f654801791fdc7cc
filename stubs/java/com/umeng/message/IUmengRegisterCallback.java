// Stand-in for the Umeng push SDK's registration callback (the served 6.0.1 has no PushAgent.setup).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
