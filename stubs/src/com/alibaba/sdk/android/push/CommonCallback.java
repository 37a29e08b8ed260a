package com.alibaba.sdk.android.push;

// Stand-in for the Alibaba Cloud push SDK's CommonCallback, which no registry serves: told whether a push
// call succeeded.

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
