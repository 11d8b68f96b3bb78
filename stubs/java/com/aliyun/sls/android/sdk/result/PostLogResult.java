// Stand-in for the Aliyun SLS Android SDK's com.aliyun.sls.android.sdk.result.PostLogResult.
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
}
