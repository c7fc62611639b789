// Stand-in for the WeChat SDK (not the real SDK): a request from WeChat, read from the extras it starts the app with.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class GetMessageFromWX {
    private GetMessageFromWX() {
    }

    public static class Req extends BaseReq {
        public Req(Bundle bundle) {
            transaction = bundle.getString("wx_transaction");
        }
    }
}
