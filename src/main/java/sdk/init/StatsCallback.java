/*
 * Logs the result of the login-view report that InitCallback sends; neither outcome changes any
 * state.
 */
package sdk.init;

import app.sdk.ResponseCallback;

import java.io.IOException;

class StatsCallback implements ResponseCallback {
    final InitCallback initCallback;

    StatsCallback(InitCallback cb) {
        this.initCallback = cb;
    }

    @Override
    public void onSuccess(String response) throws IOException {
        System.out.println("loginView---打点成功" + response);
    }

    @Override
    public void onFailure(String error, IOException e) {
        System.out.println("loginView---打成失败" + error);
    }
}
