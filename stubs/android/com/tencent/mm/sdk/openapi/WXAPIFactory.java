// Stand-in for the WeChat SDK (not the real SDK): WeChat counts as installed when package com.tencent.mm is,
// requests are only logged, and a response comes as intent extras "wx_err_code" and "wx_auth_code".
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String text = "sendReq " + req.getClass().getSimpleName();
                if (req instanceof SendAuth.Req) {
                    text += " scope=" + ((SendAuth.Req) req).scope + " state=" + ((SendAuth.Req) req).state;
                }
                Log.i("WXAPI", text);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("wx_err_code") && !intent.hasExtra("wx_auth_code")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("wx_err_code", 0);
                resp.code = intent.getStringExtra("wx_auth_code");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
