// Stand-in for the Aliyun SLS Android SDK's com.aliyun.sls.android.sdk.LOGClient: instead of sending
// the log group to the log service, it writes it to the device log and keeps it in lastPostedLogGroup.
package com.aliyun.sls.android.sdk;

import android.util.Log;

import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

public class LOGClient {
    /** The log group of the last asyncPostLog call, in any client. */
    public static volatile LogGroup lastPostedLogGroup;

    private String endpoint;

    public LOGClient(String endpoint, PlainTextAKSKCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint;
    }

    public void asyncPostLog(PostLogRequest request, CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        lastPostedLogGroup = request.mLogGroup;
        Log.i("SLS", "endpoint=" + endpoint + ",project=" + request.mProject + ",logStore=" + request.mLogStoreName
                + ",logGroup=" + request.mLogGroup.LogGroupToJsonString());
        // Calls onSuccess at once on the caller's thread; the SDK sends in the background and may
        // call onFailure.
        callback.onSuccess(request, new PostLogResult());
    }
}
