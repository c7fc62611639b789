// Stand-in for the WeChat SDK (not the real SDK): base of the responses WeChat sends back.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
