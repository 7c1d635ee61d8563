package app.sdk;

import java.io.IOException;

/**
 * 响应回调
 */
public interface ResponseCallback {
    /**
     * 成功回调
     *
     * @param result 结果
     * @throws IOException 异常
     */
    void onSuccess(String result) throws IOException;

    /**
     * 失败回调
     *
     * @param errorMsg 失败原因
     * @param e        异常
     */
    void onFailure(String errorMsg, IOException e);
}
