/*
 * Hosts the Egret native game engine and bridges it to the account, payment, ad, analytics and
 * WeChat SDKs. onCreate builds the engine, registers the named external interfaces the game's
 * JavaScript calls, then loads the game page. Each interface handler posts its work to the UI
 * thread and answers the game through callExternalInterface. Events such as login, payment, ad
 * close and share return are reported back the same way. Lifecycle methods pause and resume the
 * engine, show and remove the SDK float view, and forward pause and resume to TeaAgent. State
 * shared between handlers lives in instance fields, so the order in which the game calls the
 * interfaces matters.
 */
package com.taltato.yzgcs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.cynerix.sdk.SDKManager;
import com.cynerix.sdk.domain.LoginErrorMsg;
import com.cynerix.sdk.domain.LogincallBack;
import com.cynerix.sdk.domain.LogoutErrorMsg;
import com.cynerix.sdk.domain.LogoutcallBack;
import com.cynerix.sdk.domain.OnLoginListener;
import com.cynerix.sdk.domain.OnLogoutListener;
import com.cynerix.sdk.domain.OnPaymentListener;
import com.cynerix.sdk.domain.PaymentCallbackInfo;
import com.cynerix.sdk.domain.PaymentErrorMsg;
import com.cynerix.sdk.util.Logger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.taltato.yzgcs.config.TTAdManagerHolder;
import com.taltato.yzgcs.utils.TToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends Activity {
    private static final String ACTION = "action.exit";
    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static handle to the running activity. The JavaScript interface callbacks post to the UI
     * thread through it, and TeaAgent setup in onCreate reads it, so it must be assigned before
     * that setup runs.
     */
    private static MainActivity sActivity;//主Activity对象
    /**
     * Appended as the version query parameter of the game URL built in onCreate; it is read once
     * there.
     */
    public static String hotVersion = "";//Web目录版本
    /**
     * Decides two things: whether the game list is shown at start-up, and whether onLogin answers
     * checkmoregame with "yes" or "no".
     */
    public static boolean showgamelist = true;
    private EgretNativeAndroid nativeAndroid;//白鹭引擎Native核心对象
    /**
     * Set when a WeChat share starts. The next onResume sees it, fires wxShareCallback to the game
     * and clears it.
     */
    private Boolean _isSharing = false;
    /**
     * Thumbnail written by the download thread and read afterwards on the UI thread; null means
     * the download or decode failed.
     */
    private Bitmap _bitmap;
    private final String serverId = "1";

    //一些需要记录的值
    private String _versionName = "";
    private String _deviceId = "";
    private String _hotVersion = "";
    /**
     * Order id and amount recorded by the last successful payment callback. The paySuccess
     * interface later reports them to Tracking, then resets them to "" and 0.
     */
    private String _reyunOrder = "";
    private Float _reyunCash = 0f;
    private String _sdkaccount = "";
    private String _gameroleid = "";
    private String sign;
    private String username;
    private long logintime;
    /**
     * Set by the ad skip callbacks and reset at the start of every showAd. The close handler uses
     * it to tell the game whether to grant the reward.
     */
    private Boolean _adSkipped = false;
    /**
     * True from the moment the game requests payment until the next onResume, so the pause caused
     * by the payment screen does not pause the engine.
     */
    private boolean isonPay = false;


    //微信分享相关
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI _wxApi;
    private Bundle bundle;

    //tt相关
    private TTAdNative mTTAdNative;
    //激励视频广告
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Makes the "downloading" toast appear once per active download; onIdle clears it again.
     */
    private boolean mHasShowDownloadActive = false;


    //奥游SDK
    private static SDKManager sdkManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        // The ad loader is built from the application context and shared by loadAd and
        // loadFullScreenAd.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        // Launch extras kept for getTransaction; onNewIntent replaces them when the activity is
        // reused.
        bundle = getIntent().getExtras();
        regToWx();

        //1.创建NativeAndroid核心类
        nativeAndroid = new EgretNativeAndroid(this);
        //2.检查OpenGL ES版本是否满足要求，高于2.0
        if (!nativeAndroid.checkGlEsVersion()) {
            // Without GL ES 2.0 the activity finishes before any SDK, engine interface or content
            // view is set up.
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        //3.初始化引擎Native实例
        sActivity = this;
        //4.通过初始化奥游SDK对象
        sdkManager = SDKManager.getInstance(this);

        //5.[可选]配置Native具体选项
        nativeAndroid.config.showFPS = false;//是否显示FPS

        //Reyun
        String gameKey = this.getString(R.string.reyun_appkey);
        // Tracking is initialised with the key from resources. The TeaAgent setup below reads its
        // strings through sActivity, which is why sActivity is assigned just before it.
        // Integer.parseInt there throws NumberFormatException if the toutiao_app_id resource is
        // not numeric.
        Tracking.initWithKeyAndChannelId(this, gameKey, "_default_");

        //TA
        TeaAgent.init(TeaConfigBuilder.create(MainActivity.sActivity)
                .setAppName(MainActivity.sActivity.getString(R.string.app_name_eng))
                .setChannel(MainActivity.sActivity.getString(R.string.toutiao_channel))//这里选择你要打的渠道媒体，具体的渠道常量在R文件下
                .setAid(Integer.parseInt(MainActivity.sActivity.getString(R.string.toutiao_app_id)))  //这里的AppID是你媒体后台的ID
                .createTeaConfig());

        //6.设置预加载路径
        Intent intent = this.getIntent();
        // The preload path comes from the launch intent extra and is null when the extra is
        // absent.
        nativeAndroid.config.preloadPath = intent.getStringExtra("preloadPath");

        //使用白鹭的拓展接口功能,替代原先的JS到java接口
        setExternalInterfaces();

        //7.初始化Native平台对象，并且传入白鹭处理核心
        String url = "https://game.com/game/index.html" + "?platform=android" + "&version=" + hotVersion;

        // The interfaces are registered before this call so the page can reach them as soon as it
        // loads. On failure the method returns with no content view set and no game list shown.
        if (!nativeAndroid.initialize(url)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        //8.启动并显示
        setContentView(nativeAndroid.getRootFrameLayout());

        //9.读取设备信息
        MyApplication myApplication = (MyApplication) getApplication();
        // These three values make up the deviceInfo reply sent when the game calls readyOk.
        _deviceId = myApplication.getAppDeviceId();
        _versionName = myApplication.getApkVersion();
        _hotVersion = myApplication.getHotVersion();
        Log.i("Tag", _deviceId);
        // At start-up the game list runs as a login flow, and its success stores sign, username
        // and logintime for onLogin.
        if (showgamelist) {
            showGameList();
        }
    }
    /**
     * True while a login or game-list dialog is up, so onPause leaves the engine running behind
     * the dialog.
     */
    private boolean isloginlist = false;

    private void showGameList() {
        //游戏列表
        isloginlist = true;
        // A successful login fills sign, which makes the later onLogin call skip the login dialog.
        // Either outcome clears isloginlist.
        sdkManager.showGameList(this, true, "1", "2", new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack info) {
                sign = info.sign;
                logintime = info.logintime;
                username = info.username;
                isloginlist = false;
            }

            @Override
            public void loginError(LoginErrorMsg msg) {
                Toast.makeText(getApplication(), "登录失败:code" + msg.code + " msg:" + msg.msg, Toast.LENGTH_SHORT).show();
                isloginlist = false;
            }
        });
    }

    /**
     * Creates the WeChat API object and registers the app id with it; wxShare sends its requests
     * through this object.
     */
    private void regToWx() {
        // IWXAPI 是第三方app和微信通信的openapi接口
        this._wxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // 将应用的appId注册到微信
        this._wxApi.registerApp(APP_ID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The engine is paused only when neither a login dialog nor the payment screen caused the
        // pause.
        if (!isloginlist && !isonPay) {
            nativeAndroid.pause();
        }
        TeaAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        // The float view is removed here and shown again in every onResume, so exactly one float
        // view exists while the activity is visible.
        sdkManager.removeFloatView();
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Logging out through the float view ends the game on both success and error: it recycles
        // the SDK, broadcasts the exit action and finishes the activity.
        sdkManager.showFloatView(new OnLogoutListener() {
            @Override
            public void logoutSuccess(LogoutcallBack info) {
                sdkManager.recycle();
                exitGame();
                finish();
            }

            @Override
            public void logoutError(LogoutErrorMsg msg) {
                sdkManager.recycle();
                exitGame();
                finish();
            }
        });

        super.onResume();
        // Returning from any screen ends the payment pause window, so the next onPause will pause
        // the engine normally.
        isonPay = false;
        nativeAndroid.resume();
        TeaAgent.onResume(this);
        hideBottomUIMenu();
        // The callback fires on the first resume after a share starts, whatever the share's
        // outcome, because the share result is not inspected here.
        if (_isSharing) {
            nativeAndroid.callExternalInterface("wxShareCallback", "");
            _isSharing = false;
        }
    }

    /**
     * 发送退出广播
     */
    public void exitGame() {
        // Sends the action.exit broadcast so that any receiver registered for it can shut down
        // with the game.
        Intent intent = new Intent(ACTION);
        this.sendBroadcast(intent);
    }

    /**
     * 重启App
     */
    public void restartApplication() {
        // Relaunches the app through its launcher intent. FLAG_ACTIVITY_CLEAR_TOP clears
        // activities above the launcher activity if it is already in the task.
        final Intent intent = this.getPackageManager().
                getLaunchIntentForPackage(this.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 设置本地接口，用于JS调用本地
     */
    private void setExternalInterfaces() {
        //游戏初始化完成回调
        Log.i("DDDeviceId", "xx0011");
        // readyOk replies with deviceInfo in the form "deviceId#versionName#hotVersion", for
        // example "abc#1.2#7".
        nativeAndroid.setExternalInterface("readyOk", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Engine callbacks are not assumed to arrive on the UI thread, so every handler
                // posts its work through sActivity.runOnUiThread.
                sActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Log.i("DDDeviceId", _deviceId + _versionName);
                        nativeAndroid.callExternalInterface("deviceInfo", _deviceId + "#" + _versionName + "#" + _hotVersion);
                    }
                });
            }
        });

        //Native调试日志输出接口
        nativeAndroid.setExternalInterface("nativeLog", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                sActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Log.d("message from egret", message);
                    }
                });
            }
        });

        // restart relaunches the app on the UI thread; the message argument is ignored.
        nativeAndroid.setExternalInterface("restart", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                sActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        restartApplication();
                    }
                });
            }
        });

        //登录接口 reyun 
        nativeAndroid.setExternalInterface("onLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                sActivity.runOnUiThread(new Runnable() {
                    public void run() {

                        // A null sign means the start-up game-list login has not succeeded, so a
                        // login dialog is shown. This listener does not store sign, so only the
                        // start-up login lets later calls skip the dialog.
                        if (sActivity.sign == null) {
                            sdkManager.showLogin(sActivity, true, new OnLoginListener() {
                                @Override
                                public void loginSuccess(LogincallBack info) {
                                    Toast.makeText(MainActivity.this.getApplicationContext(), "登录成功" + info.username, Toast.LENGTH_SHORT).show();
                                    nativeAndroid.callExternalInterface("loginResult", info.username);
                                    isloginlist = false;
                                }

                                @Override
                                public void loginError(LoginErrorMsg msg) {
                                    Toast.makeText(MainActivity.this.getApplicationContext(), msg.code + ":" + msg.msg, Toast.LENGTH_SHORT).show();
                                    isloginlist = false;
                                }
                            });
                        } else {
                            // Already logged in: the stored username goes back to the game at
                            // once.
                            nativeAndroid.callExternalInterface("loginResult", sActivity.username);
                            isloginlist = false;
                        }


                        // This reply is sent on every onLogin call, even while the login dialog is
                        // still open.
                        if (showgamelist) {
                            nativeAndroid.callExternalInterface("checkmoregame", "yes");
                        } else {
                            nativeAndroid.callExternalInterface("checkmoregame", "no");
                        }

                    }
                });
            }
        });
        //支付接口 reyun 
        nativeAndroid.setExternalInterface("onChargeForApp", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String params) {
                // Set before posting to the UI thread so that a pause triggered by the payment
                // screen is already covered.
                sActivity.isonPay = true;
                sActivity.runOnUiThread(new Runnable() {
                    public void run() {

                        // Fields are '#'-separated and index 0 is ignored, so at least seven
                        // fields are needed. For "x#acc#k1#Gem#3#6#r9": account "acc", item key
                        // "k1", name "Gem", count 3, money "6", role "r9". A non-numeric count
                        // throws NumberFormatException.
                        final String[] param = params.split("#");
                        //账号
                        final String account = param[1];
                        //物品
                        final String itemkey = param[2];
                        final String itemname = param[3];
                        //购买数量
                        final Integer itemcount = Integer.parseInt(param[4]);
                        //多少钱
                        final String money = param[5];
                        final String gameroleid = param[6];
                        Log.d("Tag", gameroleid);

                        // The amount is passed to the SDK as the raw string. The result comes back
                        // through paySuccess or payFailed to the game.
                        sdkManager.showPay(sActivity, account, money, "1", sActivity.getString(R.string.app_name), itemname, gameroleid, new OnPaymentListener() {
                            @Override
                            public void paymentSuccess(PaymentCallbackInfo info) {

                                // The order id is the current time in milliseconds, and the amount
                                // is kept as a float; Tracking.setOrder below and the later
                                // paySuccess interface both use these stored values.
                                _reyunOrder = System.currentTimeMillis() + "";
                                _reyunCash = Float.parseFloat(money);
                                Log.d("Tag", info.toString());
                                nativeAndroid.callExternalInterface("paySuccess", info.msg);

                                // "0.01" is reported as amount 0. Any other amount goes through
                                // Integer.parseInt, so it must be a whole number: "6" reports 6,
                                // while "6.5" throws NumberFormatException.
                                if (money.equals("0.01")) {
                                    EventUtils.setPurchase(MainActivity.sActivity.getString(R.string.app_name_eng), itemname, itemkey, itemcount, "alipay", "rmb", true, 0);
                                } else {
                                    EventUtils.setPurchase(MainActivity.sActivity.getString(R.string.app_name_eng), itemname, itemkey, itemcount, "alipay", "rmb", true, Integer.parseInt(money));
                                }
                                //可视化支付
                                Tracking.setOrder(_reyunOrder, "CNY", _reyunCash);
                            }

                            @Override
                            public void paymentError(PaymentErrorMsg msg) {
                                nativeAndroid.callExternalInterface("payFailed", msg.msg);
                                Toast.makeText(sActivity, "支付失败" + msg.msg, Toast.LENGTH_LONG).show();
                            }
                        });


                    }
                });
            }
        });

        //角色信息数据上报 reyun
        nativeAndroid.setExternalInterface("setRoleDate", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String params) {
                sActivity.runOnUiThread(new Runnable() {
                    public void run() {

                        final String[] param = params.split("#");
                        // Expects at least five '#'-separated fields, passed in order to
                        // setRoleDate with no listener.
                        sdkManager.setRoleDate(sActivity, param[0], param[1], param[2], param[3], param[4], null);
                    }
                });
            }
        });

        //支付成功 reyun
        nativeAndroid.setExternalInterface("paySuccess", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String params) {
                sActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Reports the payment stored by the last successful showPay callback, then
                        // clears it. A second call before another payment reports order "" and
                        // amount 0.
                        Tracking.setPayment(_reyunOrder, "alipay", "CNY", _reyunCash);
                        _reyunCash = 0f;
                        _reyunOrder = "";
                    }
                });
            }
        });

        //微信分享
        nativeAndroid.setExternalInterface("wxShareForApp", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String params) {
                sActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        _isSharing = true;
                        // Fields are separated by "@#@" and at least four are needed:
                        // "a@#@b@#@c@#@d" gives title a, description b, page url c and thumbnail
                        // url d.
                        final String[] param = params.split("@#@");
                        final String title = param[0];
                        final String desc = param[1];
                        final String url = param[2];
                        final String thumb = param[3];

                        // A share flag of 0 makes wxShare send to a chat session.
                        gotoDownLoadSharePic(title, desc, url, thumb, 0);
                    }
                });
            }
        });

        //登录成功，角色id同步 reyun
        nativeAndroid.setExternalInterface("afterLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String params) {
                sActivity.runOnUiThread(new Runnable() {
                    public void run() {

                        // "acct#role" is a plain login. Exactly three fields, such as
                        // "acct#role#1", also marks a new registration. Four or more fields count
                        // only as a login.
                        final String[] param = params.split("#");
                        final String sdkaccount = param[0];
                        final String gameroleid = param[1];

                        _gameroleid = gameroleid;
                        _sdkaccount = sdkaccount;

                        //带第三个参数时为新注册用户
                        if (param.length == 3) {
                            // For a registration, the user id is set and register events are sent
                            // before the login events below.
                            TeaAgent.setUserUniqueID(sdkaccount);
                            EventUtils.setRegister("yoga", true);
                            Tracking.setRegisterWithAccountID(sdkaccount);
                        }
                        //登录数据统计
                        EventUtils.setLogin("yoga", true);
                        // Login is reported to both EventUtils and Tracking on every afterLogin
                        // call.
                        Tracking.setLoginSuccessBusiness(sdkaccount);
                    }
                });
            }
        });

        //打开攻略网址
        nativeAndroid.setExternalInterface("openStrategy", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String url) {
                sActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The message itself is the URL to open.
                        openUrl(url);
                    }
                });
            }
        });

        //打开广告 tt
        nativeAndroid.setExternalInterface("playad", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String type) {
                // showAd posts to the UI thread itself, so this handler calls it directly.
                sActivity.showAd(type);
            }
        });
        //游戏列表
        nativeAndroid.setExternalInterface("showMore", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                // Opens the game list with no listener, so nothing from this list updates the
                // login fields.
                sdkManager.showGameList(MainActivity.this, true, "1", "1", null);
            }
        });
    }

    /**
     * 下载缩略图后分享到微信
     *
     * @param title
     * @param desc
     * @param url
     */
    private void gotoDownLoadSharePic(final String title, final String desc, final String url, final String thumb, final int shareFlag) {

        // Cleared first, so a failed download cannot reuse the thumbnail from an earlier share.
        _bitmap = null;
        // Network access runs on a worker thread. The share step is then posted back to the UI
        // thread.
        Thread downLoadPicThread = new Thread() {
            @Override
            public void run() {
                URL thumbUrl = null;
                HttpURLConnection conn = null;
                try {
                    thumbUrl = new URL(thumb);
                    conn = (HttpURLConnection) thumbUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, which skips the share
                    // just as a network error does.
                    _bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The connection is closed whether or not the download succeeded.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                // 缩略图下载结束后回到主线程分享，下载失败时不分享
                runOnUiThread(new Runnable() {
                    public void run() {
                        // A missing thumbnail cancels the share. _isSharing stays set, so the next
                        // onResume still fires wxShareCallback.
                        if (_bitmap == null) {
                            Log.d(TAG, "onClick: bmp == null");
                            return;
                        }

                        wxShare(title, desc, url, _bitmap, shareFlag);
                    }
                });
            }
        };
        downLoadPicThread.start();
    }

    /**
     * 分享网页到微信
     *
     * @param title
     * @param desc
     * @param url
     * @param thumb
     * @param shareFlag
     */
    private void wxShare(String title, String desc, String url, Bitmap thumb, int shareFlag) {
        // Builds a WeChat webpage message with the downloaded thumbnail and sends it through the
        // API registered in regToWx.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Flag 0 sends to a chat session; any other value posts to the timeline.
        req.scene = (shareFlag == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        _wxApi.sendReq(req);
    }

    /**
     * Reads the transaction id from the latest intent extras. Any exception while parsing gives an
     * empty string.
     */
    private String getTransaction() {
        try {
            GetMessageFromWX.Req req = new GetMessageFromWX.Req(bundle);
            return req.transaction;
        } catch (Exception e) {
            return "";
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getTransaction reading the extras of the intent that most recently reached this
        // activity.
        bundle = intent.getExtras();
    }

    /**
     * 跳转到指定页面
     *
     * @param str
     */

    private void openUrl(String str) {

        try {
            Uri uri = Uri.parse(str);
            // Opens the URL in whatever app handles ACTION_VIEW. If no app can handle it, the
            // exception is swallowed and nothing happens.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));

        } catch (ActivityNotFoundException e) {
            e.getMessage();
        }
    }
    /**
     * 隐藏虚拟按键
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            // API levels 12 to 18 only hide the navigation bar. Level 19 and above go fully
            // immersive below, so the bars reappear only briefly after a swipe.
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // The flags are ORed and reapplied on every onResume, because the system clears them
            // when the activity loses focus.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Time of the last back press that showed the exit prompt; 0 means none yet.
     */
    private long exitTime = 0;

    /**
     * 两次返回键退出
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are always consumed. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses count as an exit only if the second comes within 2000 ms. For example,
            // with a first press at 10000 ms the prompt shows and exitTime becomes 10000; a press
            // at 11500 (a 1500 ms gap) exits, while one at 12500 shows the prompt again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                Logger.msg("两次返回键退出");
                sdkManager.recycle();
                exitGame();
                finish();
            }
            // Returning true stops the default back handling from finishing the activity without
            // the SDK cleanup.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clears the TeaAgent user id and shuts Tracking down before the activity is destroyed.
        TeaAgent.setUserUniqueID(null);
        Tracking.exitSdk();
        super.onDestroy();
    }


    /**
     * Picks an ad type and loads it on the UI thread. Every path ends by calling adover with
     * "success" or "error", except "native", which hands over to NativeVerticalVideoActivity.
     */
    public void showAd(String type) {
        runOnUiThread(new Runnable() {


            public void run() {
                // Resetting per request keeps a skip in one ad from failing the next one.
                _adSkipped = false;
                String slotID = "945118164";
                // "fullscreen" loads a full-screen video, "reward" and any unknown type load a
                // reward video, and "native" opens a separate activity.
                switch (type) {
                    case "fullscreen":
                        slotID = "945118158";
                        loadFullScreenAd(slotID, TTAdConstant.VERTICAL);
                        break;
                    case "reward":
                        slotID = "945118164";
                        loadAd(slotID, TTAdConstant.VERTICAL);
                        break;
                    case "native":
                        // The engine is handed over through a static field so that the other
                        // activity can call back into the game.
                        NativeVerticalVideoActivity.nativeAndroid = nativeAndroid;
                        startActivity(new Intent(MainActivity.this, NativeVerticalVideoActivity.class));
                        break;
                    default:
                        slotID = "945118164";
                        loadAd(slotID, TTAdConstant.VERTICAL);
                        break;
                }
            }
        });
    }

    //TT
    private void loadAd(String codeId, int orientation) {
        // The reward name and amount in the slot describe the reward to the ad SDK; the game's
        // actual reward depends only on the adover reply.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("灵石") // 奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("user123")  //用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(orientation) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        // The ad is shown as soon as it loads. A load error reports adover "error" right away, so
        // the game is never left waiting.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast.show(MainActivity.this, message);
                nativeAndroid.callExternalInterface("adover", "error");
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The loaded ad is kept here while it plays and dropped on close or on video
                // error.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onVideoError() {
                        mttRewardVideoAd = null;
                        nativeAndroid.callExternalInterface("adover", "error");
                    }

                    @Override
                    public void onAdClose() {
                        // A closed ad counts as success unless it was skipped during this showAd
                        // call.
                        mttRewardVideoAd = null;
                        if (_adSkipped) {
                            nativeAndroid.callExternalInterface("adover", "error");
                        } else {
                            nativeAndroid.callExternalInterface("adover", "success");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    // Reward verification is ignored; success depends only on the skip flag.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    @Override
                    public void onSkippedVideo() {
                        _adSkipped = true;
                    }
                });

                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Progress callbacks repeat during a download, and the flag limits the
                        // toast to the first of them.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            TToast.show(MainActivity.this, "下载中，点击下载区域暂停", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        TToast.show(MainActivity.this, "下载暂停，点击下载区域继续", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        TToast.show(MainActivity.this, "下载失败，点击下载区域重新下载", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        TToast.show(MainActivity.this, "下载完成，点击下载区域重新下载", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        TToast.show(MainActivity.this, "安装完成，点击下载区域打开", Toast.LENGTH_LONG);
                    }
                });
                // Playback starts immediately, without waiting for onRewardVideoCached.
                mttRewardVideoAd.showRewardVideoAd(MainActivity.this);
            }
        });
    }

    /**
     * Same flow as loadAd but for a full-screen video: no reward fields, and the ad object is not
     * kept in a field.
     */
    private void loadFullScreenAd(String codeId, int orientation) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast.show(MainActivity.this, message);
                nativeAndroid.callExternalInterface("adover", "error");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    // As with reward videos, only a skip turns the close into an error reply.
                    @Override
                    public void onAdClose() {
                        if (_adSkipped) {
                            nativeAndroid.callExternalInterface("adover", "error");
                        } else {
                            nativeAndroid.callExternalInterface("adover", "success");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                        _adSkipped = true;
                    }
                });
                // Playback starts right after loading, without waiting for
                // onFullScreenVideoCached.
                ttFullScreenVideoAd.showFullScreenVideoAd(MainActivity.this);
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

}
