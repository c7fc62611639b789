/*
 * Checks a remote hot-update service, downloads and unpacks game resources when the server's
 * version differs from the one stored in preferences, then opens MainActivity pointed at the local
 * resource folder. Startup first settles storage write permission, then doAfterPermission gathers
 * device and package data and getHotPath posts it on a worker thread. The reply supplies the zip,
 * version and game-list values that getJson, checkHotVersion and preloadGame use in that order.
 * Network, download and unzip work runs off the main thread and reaches views only through
 * uiHandler posts or runOnUiThread. Any failure message sent to uiHandler either schedules one
 * more download attempt or shows the alert layout.
 */
package com.taltato.yzgcs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends Activity {
    private static final String ACTION = "action.exit";

    /**
     * Endpoint for the POST in getHotPath; its JSON reply fills zipUrl, versionUrl and gamelist.
     */
    private  static String center_URL="http://game-center.example:7861/hotPath";
    /**
     * Set by getHotPath from results[0]; getJson and preloadGame read these, so they must only run
     * after that parse has succeeded.
     */
    private String zipUrl=null;
    private String versionUrl=null;
    private String gamelist=null;
    private  String _sku = "";
    private  String _versionName = "";
    private String _deviceId = "";
    private ExitAppReceiver mExitAppReceiver;
    private MyApplication _application;

    /**
     * Used only to derive the subfolder name under preloadPath through getFileDirByUrl; nothing is
     * fetched from it here.
     */
    private final String gameUrl="http://game.com/game/index.html";
    private final String preloadPath="/sdcard/egretGame/";
    /**
     * Server hot version read by getJson; toGame stores it under VersionKey, so the next launch
     * compares against it.
     */
    private String _version="";
    private final String VersionKey="hotVersion";
    /**
     * Serves both as the fallback when nothing is stored and as a server signal: a server version
     * equal to it clears the cache and skips the download.
     */
    private final String DefaultVersion="1.0.0";
    private final String _checkingDesc="版本校验中,请稍后...";
    private final String _updatingDesc="正在更新版本,请稍后...";

    /**
     * Every message counts as a failure; neither what nor the err text is read. While a download
     * runs (_isLoading), the first failure raises _loadTimes to 1, below _maxLoadTimes of 2, so
     * preloadGame runs again after 500 ms; the second raises it to 2 and falls through to the
     * alert. Failures before any download show the alert at once.
     */
    final Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(_isLoading) {
                _loadTimes++;
                if(_loadTimes<_maxLoadTimes) {
                    // This Handler is created inside handleMessage on the main thread, so the
                    // retried preloadGame runs there and starts a fresh download thread from it.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            preloadGame();
                        }
                    }, 500);
                    return;
                }
            }
            _alert.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Posted by preloadGame, which may run on the getJson worker thread, so the view changes in
     * updateUI happen on the main thread.
     */
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateUI();
        }
    };

    /**
     * _maxVal takes the response Content-Length in downloadGameRes and _downedVal grows by each
     * chunk written; the download thread writes both and mSetSeek reads them on the main thread.
     */
    private int _maxVal=1;
    private int _downedVal=0;

    final Runnable mSetSeek = new Runnable() {
        public void run() {
            setSeekVal();
        }

        // Converts bytes to megabytes with one decimal: 1572864 of 3145728 bytes shows "1.5M/3.0M"
        // and sets progress to 50, out of the max of 100 set in updateUI.
        private void setSeekVal() {
            double val=_downedVal*1.0/1024/1024;
            double maxVal=_maxVal*1.0/1024/1024;
            float fv=(float)val;
            float fmax=(float)maxVal;

            DecimalFormat df = new DecimalFormat("0.0");
            String str=df.format(fv)+"M";
            String strmax=df.format(fmax)+"M";

            String msg="正在下载:"+str+"/"+strmax;
            _seekText.setText(msg);
            _seekbar.setProgress((int)(fv/fmax*100));
        }
    };


    private TextView _textView;
    private SeekBar _seekbar;
    private TextView _seekText;
    private RelativeLayout _alert;

    /**
     * _isLoading turns true in preloadGame and is not reset in this class, which is how uiHandler
     * tells download failures from earlier ones; _maxLoadTimes of 2 allows exactly one retry.
     */
    private boolean _isLoading=false;
    private int _loadTimes=0;
    private int _maxLoadTimes=2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.launch);

        // Pairs with unregisterReceiver in onDestroy; without that call the receiver would outlive
        // the activity.
        mExitAppReceiver = new ExitAppReceiver(this);
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ACTION);
        registerReceiver(mExitAppReceiver, mIntentFilter);

        _textView=(TextView) findViewById(R.id.checkingText);
        _textView.setText(_checkingDesc);
        _seekbar =(SeekBar) findViewById(R.id.seekBar);
        _seekText=(TextView) findViewById(R.id.seekText);

        _seekbar.setVisibility(View.INVISIBLE);
        _seekText.setVisibility(View.INVISIBLE);

        _alert=(RelativeLayout) findViewById(R.id.alertLayout);
        _alert.setVisibility(View.INVISIBLE);

        Button  alertBtn=(Button) findViewById(R.id.alert_closeBtn);
        // Closing the alert resets the stored version to DefaultVersion and clears the cache, so
        // the next launch downloads again whenever the server reports any other version; then this
        // activity ends.
        alertBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(VersionKey,DefaultVersion);
                editor.apply();

                delGameCache();

                finish();
            }
        });

        Environment.getExternalStorageDirectory();

        //android 6.0以上动态获取权限

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean needRequest = false; //是否需要向系统申请权限
            boolean isApi23 = false;   //targetSdkVersion是否为23及以上
            int hasPermission;

            // Apps targeting API 23 or later use the runtime check; older targets use
            // PermissionChecker, which can also report PERMISSION_DENIED_APP_OP when the app op
            // was revoked in settings.
            if ( getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) { //6.0才用动态权限
                hasPermission = checkSelfPermission(permissions[0]);   //验证是否许可权限
                needRequest = hasPermission != PackageManager.PERMISSION_GRANTED;
                isApi23 = true;
            } else {  //6.0以下用旧的方案
                hasPermission = PermissionChecker.checkSelfPermission(this, permissions[0]);   //验证是否许可权限
                needRequest = hasPermission != PermissionChecker.PERMISSION_GRANTED;
                isApi23 = false;

            }
            if(needRequest){//权限不足

                if(!isApi23){
                    // For a revoked app op the only path offered is the app settings screen, and
                    // the process exits right after opening it, so the check repeats on the next
                    // launch.
                    if( hasPermission == PermissionChecker.PERMISSION_DENIED_APP_OP){
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setMessage("应用需要获取您的文件读写权限\n1.点击确定进入应用详情界面\n2.点击权限管理\n3.读写手机存储，选择始终允许");
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //打开应用详情界面
                                PermissionUtils.toAppSetting(LaunchActivity.this);
                                System.exit(0);
                            }
                        });

                        AlertDialog alert = dialog.create();
                        alert.setCancelable(false);
                        alert.show();

                    }else{
                        // If the user declined before, a rationale dialog comes first; choosing
                        // cancel there issues no request and startup does not continue.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) { //用户曾拒绝过该权限，先说明原因

                            new AlertDialog.Builder(this).setMessage("应用需要获取您的文件读写权限,是否授权？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivityCompat.requestPermissions(LaunchActivity.this, permissions, REQUEST_CODE);                                        }
                                    }).setNegativeButton("取消", null).create().show();
                        }
                        else {//直接请求权限
                            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);       //有权限没有通过，需要申请方式一
                        }
                    }
                }else{   //targetSdkVersion 23及以上的申请方式
                    // The answer arrives in onRequestPermissionsResult, which calls
                    // doAfterPermission on success.
                    requestPermissions(permissions, REQUEST_CODE);   //有权限没有通过，需要申请方式二
                }
            }else{
                doAfterPermission();
            }
        }else{
            doAfterPermission();
        }
    }

    /**
     * Runs once storage access is settled, either straight from onCreate or from
     * onRequestPermissionsResult. It fills the fields that getHotPath sends and shares device id
     * and APK version through MyApplication. A lookup failure is only logged, so the fields keep
     * their earlier values, empty strings at first, and the request still goes out.
     */
    private  void doAfterPermission(){
        _deviceId= DeviceIdUtil.getDeviceId(getApplicationContext());
        _application=(MyApplication)getApplication();
        _application.setDeviceId(_deviceId);

        try{
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(),0);
            _versionName=packageInfo.versionName;
            _application.setApkVersion(_versionName);
            ApplicationInfo appinfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, which throws here and is caught
            // below; a missing SKU key leaves _sku null.
            _sku=(String) appinfo.metaData.get("SKU");
        }catch (Exception ex){
            Log.i("dddd", ex.toString());
        }
        getHotPath();

    }

    private static final int REQUEST_CODE = 111;
    /**
     * onCreate checks only index 0 and onRequestPermissionsResult reads only grantResults[0], so
     * adding entries here needs both places changed.
     */
    private static String[] permissions=new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 许可的申请
     */
    private void initPermission(){
        //是否有该权限
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                !=PackageManager.PERMISSION_GRANTED){
            //是否应该显示权限说明
            if(shouldRequest()){
                return;
            }
            //请求权限
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {//是否有该权限
            if (shouldRequest()) {//是否应该显示权限说明
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1); //请求权限
        }

    }

    /**
     * Builds the rationale text from the given label; the positive button issues a new request
     * with request code 1, and cancel does nothing.
     */
    private void explainDialog(String permission) {
        new AlertDialog.Builder(this).setMessage("应用需要获取您的" + permission + "权限,是否授权？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(LaunchActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    /**
     * Shows a rationale dialog for the first of write or read storage that the system says needs
     * one, and returns true so the caller stops before requesting.
     */
    private boolean shouldRequest() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            explainDialog("文件删改");
            return true;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            explainDialog("文件读取");
            return true;
        }
        return false;
    }

    /**
     * Runs on a new thread because HttpUtils.submitPostData does network I/O, and only the first
     * element of results is used. A JSON error goes to uiHandler, and since _isLoading is still
     * false it shows the alert; other exceptions, such as from the POST itself, are printed and no
     * message is sent.
     */
    public void getHotPath() {
        new Thread(new Runnable() {//开一个分线程,在里面联网取数据
            @Override
            public void run() {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("versionName", _versionName);
                    params.put("SKU", _sku);
                    params.put("d_uid", _deviceId);
                    params.put("game","yzgcs");
                    params.put("pt_flag","android");
                    String jsonData = HttpUtils.submitPostData(center_URL, params);
                    Log.i("ssss", "POST request");
                    try
                    {
                        JSONObject  jsonObject = new JSONObject(jsonData);
                        JSONArray resultsArray = jsonObject.getJSONArray("results");
                        JSONObject resultsObj = (JSONObject)resultsArray.get(0);
                        zipUrl = resultsObj.getString("game");
                        versionUrl = resultsObj.getString("version");
                        gamelist = resultsObj.getString("gamelist");
                        // Only the exact string "yes" sets the flag to true; any other value sets
                        // it false.
                        if(gamelist.equals("yes"))
                        {
                            MainActivity.showgamelist = true;
                        }
                        else
                        {
                            MainActivity.showgamelist = false;
                        }
                        getJson();
                    }catch (JSONException e)
                    {
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle data = new Bundle();
                        data.putString("err",e.toString());
                        msg.setData(data);
                        uiHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * requestCode is not checked, and only grantResults[0] decides the outcome. An empty array, as
     * from an interrupted request, counts as failure. On failure a non-cancelable dialog opens the
     * app settings and ends the process.
     */
    @Override
    public  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            boolean isFailResult = true;
            //判断是否有权限申请结果
            if (grantResults.length > 0) {
                if (grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    isFailResult = false;
                    //申请的权限成功，继续启动流程
                    doAfterPermission();
                }
            }
            if (isFailResult) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("应用需要获取您的文件读写权限\n1.点击确定进入应用详情界面\n2.点击权限管理\n3.读写手机存储，选择始终允许");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //打开应用详情界面
                        PermissionUtils.toAppSetting(LaunchActivity.this);
                        System.exit(0);
                    }
                });

                AlertDialog alert = dialog.create();
                alert.setCancelable(false);
                alert.show();
            }
        }
    }

    /**
     * Switches the screen from checking mode to download mode and zeroes _downedVal; it runs on
     * the main thread through mUpdateResults.
     */
    private void updateUI()
    {
        _textView.setText(_updatingDesc);
        _seekbar.setVisibility(View.VISIBLE);
        _seekText.setVisibility(View.VISIBLE);
        _seekbar.setMax(100);
        _seekText.setText("");
        _seekbar.setProgress(0);
        _downedVal=0;
    }

    /**
     * Fetches the version file from versionUrl on a new thread with a 5000 ms connect timeout, and
     * passes its "version" field to checkHotVersion on that same thread.
     */
    public void getJson()
    {
        new Thread(new Runnable() {

            @Override
            public void run()
            {
                try {
                    String urlPath = versionUrl;
                    URL url = new URL(urlPath);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setUseCaches(false);

                    conn.connect();

                    // getInputStream throws for error statuses, so those, like timeouts, reach the
                    // outer catch and notify uiHandler.
                    InputStream is=conn.getInputStream();
                    InputStreamReader isr=new InputStreamReader(is);
                    BufferedReader bf=new BufferedReader(isr);

                    if(conn.getResponseCode()==HttpURLConnection.HTTP_OK)
                    {
                        StringBuffer sb=new StringBuffer();
                        String line;
                        while ((line=bf.readLine())!=null) {
                            sb.append(line);
                        }
                        String json=sb.toString();
                        try
                        {
                            JSONObject  jsonObject = new JSONObject(json);
                            String version=jsonObject.getString("version");
                            checkHotVersion(version);
                        }catch (JSONException e)
                        {
                            Message msg = new Message();
                            msg.what = 1;
                            Bundle data = new Bundle();
                            data.putString("err",e.toString());
                            msg.setData(data);
                            uiHandler.sendMessage(msg);
                        }
                    }
                    bf.close();
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle data = new Bundle();
                    data.putString("err",e.toString());
                    msg.setData(data);
                    uiHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * The server value is stored in _version and MainActivity.hotVersion before branching, so
     * toGame records it on every path. Example: server "1.0.0" clears the cache and opens the
     * game; server "1.0.3" with stored "1.0.3" opens it directly; server "1.0.4" with stored
     * "1.0.3" downloads first.
     */
    private  void checkHotVersion(String version)
    {
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        String localVersion=preferences.getString(VersionKey, DefaultVersion);
        _version=version;
        MainActivity.hotVersion=_version;
        if(version.equals(DefaultVersion))
        {
            delGameCache();
            toGame();
        }
        else
        {
            if(localVersion.equals(_version))
            {
                toGame();
            }
            else
            {
                preloadGame();
            }
        }
    }

    /**
     * Called from checkHotVersion on the getJson thread or from the uiHandler retry on the main
     * thread. Setting _isLoading first makes later failures retryable, and delGameCache runs
     * before each attempt, then the target folder is recreated if absent.
     */
    private void preloadGame()
    {
        _isLoading=true;

        uiHandler.post(mUpdateResults);

        delGameCache();

        String preloadGameUrl=getFileDirByUrl(gameUrl);
        String gamePath=preloadPath+preloadGameUrl;
        File gameRootFile=new File(gamePath);
        if(!gameRootFile.exists())
        {
            gameRootFile.mkdirs();
        }

        downloadGameRes(zipUrl,gamePath);
    }

    /**
     * The zip is written as game.zip directly inside downloadPath, so downloadPath must end with a
     * separator, as the path from preloadGame does.
     */
    private void downloadGameRes(final String downloadUrl,final String downloadPath)
    {
        final String filePath=downloadPath+"game.zip";
        final File zipFile=new File(filePath);

        Runnable downloadTask=new Runnable(){
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                //只有下载过程和资源释放都没有出错时才解压
                boolean finished = false;

                try
                {
                    URL url = new URL(downloadUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    // getResponseCode sends the request; the Content-Length is stored before the
                    // status check and is -1 when the server omits it.
                    int responseCode=conn.getResponseCode();

                    _maxVal=conn.getContentLength();

                    if(responseCode==HttpURLConnection.HTTP_OK)
                    {
                        is=conn.getInputStream();
                        // Opened in append mode, so no game.zip may remain from an earlier
                        // attempt; preloadGame calls delGameCache on preloadPath before every
                        // download for that reason.
                        fos=new FileOutputStream(zipFile,true);

                        byte[] buffer=new byte[4096];
                        int len;
                        while((len=is.read(buffer))!=-1)
                        {
                            fos.write(buffer,0,len);

                            _downedVal+=len;
                            // One post per chunk of up to 4096 bytes keeps view work on the main
                            // thread; mSetSeek reads the shared counters whenever it runs.
                            uiHandler.post(mSetSeek);
                        }
                    }
                    else
                    {
                        throw new IOException("HTTP "+responseCode);
                    }
                    finished = true;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle data = new Bundle();
                    data.putString("err",ex.toString());
                    msg.setData(data);
                    uiHandler.sendMessage(msg);
                }
                finally
                {
                    try
                    {
                        if(fos!=null)
                        {
                            fos.close();
                        }
                        if(is!=null)
                        {
                            is.close();
                        }
                        if(conn!=null)
                        {
                            conn.disconnect();
                        }
                    }
                    catch (Exception ex)
                    {
                        // A close failure also cancels extraction, so a file whose last bytes may
                        // not have been written is never unzipped.
                        finished = false;
                        ex.printStackTrace();
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle data = new Bundle();
                        data.putString("err",ex.toString());
                        msg.setData(data);
                        uiHandler.sendMessage(msg);
                    }
                }

                // unzip runs on this download thread, after all streams have been closed.
                if(finished)
                {
                    unzip(zipFile);
                }
            }
        };

        Thread downloadThread=new Thread(downloadTask);
        downloadThread.start();
    }

    /**
     * Extracts every entry into the zip's own folder, then deletes the zip and opens the game. An
     * entry failure closes the streams, notifies uiHandler and returns, leaving the zip in place
     * and skipping toGame, so the retry rule in uiHandler decides what follows.
     */
    private void unzip(File zipFile)
    {
        String dir=zipFile.getParent()+"/";

        try
        {
            InputStream is=new FileInputStream(zipFile.getAbsolutePath());
            ZipInputStream zis=new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            while ((ze=zis.getNextEntry()) != null)
            {
                BufferedOutputStream bos=null;
                try
                {
                    byte[] buffer=new byte[4096];

                    String fileName=ze.getName();
                    // Entry names are joined to dir as given; the canonical-path check that
                    // follows compares against dir plus a separator, so a name such as "../x" or a
                    // sibling folder sharing the prefix is rejected.
                    File newFile=new File(dir+fileName);

                    //跳过会写到解压目录之外的条目
                    if(!newFile.getCanonicalPath().startsWith(new File(dir).getCanonicalPath()+File.separator))
                    {
                        continue;
                    }

                    // Names ending in "/" are directory entries in the zip format and carry no
                    // data.
                    if(fileName.endsWith("/"))
                    {
                        newFile.mkdirs();
                    }
                    else
                    {
                        // Parent folders are created here because a file entry may come before its
                        // directory entry, or without one.
                        File parentFile=new File(newFile.getParent());
                        if(!parentFile.exists())
                        {
                            parentFile.mkdirs();
                        }

                        FileOutputStream fos=new FileOutputStream(newFile);
                        bos=new BufferedOutputStream(fos,buffer.length);

                        int len;
                        // zis.read returns -1 at the end of the current entry, not of the whole
                        // archive, so each loop copies exactly one file.
                        while ((len=zis.read(buffer,0,buffer.length))!=-1)
                        {
                            bos.write(buffer,0,len);
                        }

                        bos.flush();
                        bos.close();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    zis.close();
                    if(bos!=null)
                    {
                        bos.close();
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle data = new Bundle();
                    data.putString("err",ex.toString());
                    msg.setData(data);
                    uiHandler.sendMessage(msg);
                    return;
                }
            }

            zis.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Message msg = new Message();
            msg.what = 1;
            Bundle data = new Bundle();
            data.putString("err",ex.toString());
            msg.setData(data);
            uiHandler.sendMessage(msg);
            return;
        }
        // The zip is removed only after every entry was written without error.
        zipFile.delete();

        toGame();
    }

    /**
     * Records the hot version in preferences and in MyApplication, then starts MainActivity with
     * preloadPath as its resource root. Callers include the getJson and download threads, hence
     * runOnUiThread for the activity start. This activity is not finished here.
     */
    private void toGame()
    {
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(VersionKey, _version);
        editor.apply();
        _application.setHotVersion(_version);

        MainActivity.showgamelist = false;
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Intent i = new Intent(LaunchActivity.this,MainActivity.class);

                i.putExtra("preloadPath",preloadPath);

                startActivity(i);
            }
        });
    }

    /**
     * Called before every download, on the default-version path and by the alert button, always
     * with the whole preloadPath root rather than only the game subfolder.
     */
    public void delGameCache()
    {
        DeleteFileUtil.deleteDirectory(preloadPath);
    }

    private static String getFileDirByUrl(String gameUrl)
    {
        String preloadGameUrl=gameUrl.substring(0,gameUrl.lastIndexOf('/')+1);
        preloadGameUrl=preloadGameUrl.replaceFirst("://", "/");
        preloadGameUrl=preloadGameUrl.replace(":", "#0A");

        return preloadGameUrl;
    }

    /**
     * Pairs with the registerReceiver call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mExitAppReceiver);
    }
}
