/*
 * Shows the connected band's firmware version and runs an over-the-air firmware update in steps
 * linked by EventBus. onCreate asks the band for its version, and getByte parses the reply into
 * mVersion and tv_fm. The check button sends mVersion to the firmware server, and a positive
 * answer downloads OTA.zip. The zip's path is posted as a String, which getUri stores before
 * telling the band to start OTA. The band's reply makes getByte scan for the band's update address
 * and start the Nordic DFU service, while mDfuProgressListener drives the progress dialog.
 */
package com.evvivo.goband.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.callback.MyFileCallBack;
import com.evvivo.goband.callback.MyStringCallback;
import com.evvivo.goband.http.HttpUtil;
import com.evvivo.goband.service.DfuService;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.evvivo.goband.utils.StatusBarUtil;
import com.vise.baseble.BleManager;
import com.vise.baseble.callback.PeriodMacScanCallback;
import com.vise.baseble.model.BleDevice;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.HexUtil;
import com.vise.baseble.utils.SPUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FmUpgradeActivity extends BaseActivity{
    @BindView(R.id.tv_fm)
    TextView tv_fm;

    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    /**
     * Shared by the download stage and the DFU stage; each showProgressDialog call replaces it, so
     * the old dialog must be dismissed before a new one is shown.
     */
    private ProgressDialog progressDialog;

    /**
     * Stays null until a version reply from the band is parsed in getByte, so the check button
     * does nothing before then.
     */
    private String mVersion = null;

    /**
     * Local path of the downloaded zip, set by getUri and read later when the DFU starter is
     * built.
     */
    private String uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm_upgrade);
        // Registration lets getUri and getByte receive posts; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // The version request goes out only when a band is connected, and its reply comes back
        // through getByte.
        if(BleManager.bleManager.isConnDevice()) {
            BleManager.bleManager.getFW();
        }
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.device_update);
        mCommonTopBar.setBackground(getResources().getColor(R.color.colorTitle));
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle), 112);
    }

    @Override
    @OnClick({R.id.btn_check_fm})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_check_fm:
                // Sends the server the version string built in getByte, e.g. "CZJKAB1234_5".
                if(mVersion != null) {
                    getFWVersion(mVersion);
                }
                break;
        }
    }

    /**
     * 获取uri Eventbus
     *
     * @param uri
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  getUri(String uri) {
        // Receives every String posted on the default EventBus, which in this class is the zip
        // path posted by downloadOTAZip. The path is stored before startOTA because the band's
        // answer to startOTA later starts a DFU that reads uri.
        BleLog.e(uri);
        this.uri = uri;
        if(BleManager.bleManager.isConnDevice()) {
            BleManager.bleManager.startOTA();
        }
    }

    /**
     * 获取设备返回值EventBus
     * @param result
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getByte(byte[] result){
        // The version reply carries ASCII text starting at index 2, so the packet needs at least
        // 15 bytes for the first branch and 18 for the second.
        if(result[0] == 0x02 && result[1] == 0x01){
            byte[] bkeyword = new byte[12];
            System.arraycopy(result,2,bkeyword,0,12);
            String version = null;

            try {
                version = new String(bkeyword,"ASCII");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Example: the 12 bytes "CZJK_AB_1234" with result[14] = 5 become "CZJKAB1234_5"; the
            // byte is appended as a signed decimal number.
            if(version.indexOf("CZJK") != -1) {
                tv_fm.setText(this.getString(R.string.device_version) + "\n" + version.replace("_","") + "_" + result[14]);
                mVersion = version.replace("_","") + "_" + result[14];
            } else {
                // Without the marker, 16 bytes are read instead, shown as they are, then stripped
                // of underscores and given one "_" at index 11.
                byte[] bkeyword1 = new byte[16];
                System.arraycopy(result,2,bkeyword1,0,16);
                String version1 = null;

                try {
                    version1 = new String(bkeyword1,"ASCII");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                tv_fm.setText(this.getString(R.string.device_version) + "\n" + version1);
                version1 = version1.replace("_","");
                StringBuilder stringBuilder = new StringBuilder(version1);
                // Example: "ABCD_EFGH_IJKLMN" becomes "ABCDEFGHIJKLMN" and then "ABCDEFGHIJK_LMN".
                // The stripped text needs at least 11 characters, or insert throws.
                stringBuilder.insert(11,"_");
                mVersion = stringBuilder.toString();
            }
        }
        //开始升级
        if(result[0] == 0x01 && result[1] == 0x01 ) {
            // A value of 0x01 at index 2 means the band refuses. Any other value goes on: the
            // stored MAC, expected as 17 characters "XX:XX:XX:XX:XX:XX", has its last octet raised
            // by one (for example "…:0F" becomes "…:10"), and a 10-second scan looks for that
            // address.
            if(result[2] == 0x01) {
                // Closes the spinner opened by downloadOTAZip.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),this.getString(R.string.electricity_insufficient),Toast.LENGTH_SHORT).show();
            } else {
                //获取当前mac
                String mac = SPUtil.getStringValue("device_mac",null);
                //Mac地址加1
                String newMac = mac.substring(0,15) +
                        HexUtil.algorismToHEXString(HexUtil.hexStringToAlgorism(mac.substring(15,17)) + 1);
                //启动OTA
                BleManager.viseBluetooth.setScanTimeout(10 * 1000).startScan(new PeriodMacScanCallback(newMac) {
                    @Override
                    public void scanTimeout() {

                    }

                    @Override
                    public void onFind(BleDevice bleDevice) {
                        // The DFU targets the incremented address and uses the downloaded zip with
                        // notifications off. Progress arrives through mDfuProgressListener, which
                        // only hears events while the activity is resumed.
                        final DfuServiceInitiator starter = new DfuServiceInitiator(newMac)
                                .setDisableNotification(true)
                                .setZip(uri);
                        starter.start(getBaseContext(), DfuService.class);
                    }
                });
            }
        }
    }

    /**
     * 获取固件版本
     */
    private void getFWVersion(String Version) {
        // The server gets the current version under the key "firmware".
        Map<String, String> prames = new HashMap<String, String>();
        prames.put("firmware", Version);

        HttpUtil.get(mContext, "https://firmware.example/openapi/device/index", prames, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                BleLog.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Code 0 means an update exists, and data.url is downloaded. Any other code
                    // shows the "latest version" message. A JSON parse failure shows the
                    // OTA-failure message.
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String version = jsonObject1.optString("firmware");
                        String downloadurl = jsonObject1.optString("url");
                        BleLog.e("version:" + version
                                + "downloadurl:" + downloadurl);
                        downloadOTAZip(downloadurl);
                    } else {
                        Toast.makeText(getApplicationContext(),FmUpgradeActivity.this.getString(R.string.app_version_latest),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),FmUpgradeActivity.this.getString(R.string.activity_setting_OTA_fail),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void downloadOTAZip(String url) {
        // A null or empty url skips the download, and no dialog is shown.
        if(url != null && !url.equals("")) {
            // Style 0 is ProgressDialog.STYLE_SPINNER, so this dialog shows no percentage.
            showProgressDialog("",this.getString(R.string.please_wait),0);
            HttpUtil.getFile(this, url, "OTA.zip", new MyFileCallBack() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed download only closes the spinner, and the update chain stops here.
                    progressDialog.dismiss();
                }

                @Override
                public void onResponse(File response, int id) {
                    // Posting the path as a plain String is what reaches getUri and continues the
                    // chain.
                    EventBus.getDefault().post(response.getAbsolutePath());
                    BleLog.e(response.getAbsolutePath());
                }

                @Override
                public void inProgress(float progress, long total, int id) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HttpUtil.cancelTag(mContext);
    }

    /**
     * OTA升级
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {

        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            // Replaces the spinner with a horizontal bar. Its max of 100 matches the percent
            // passed to onProgressChanged.
            progressDialog.dismiss();
            showProgressDialog(getString(R.string.progress_dialog_update),getString(R.string.please_wait),ProgressDialog.STYLE_HORIZONTAL);
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {

        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {

        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            progressDialog.setProgress(percent);
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {

        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {

        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {

        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            // Stops the DFU service once the upload finishes, before the dialog is closed.
            stopDfu();
            progressDialog.dismiss();
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(),FmUpgradeActivity.this.getString(R.string.activity_setting_OTA_fail),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            stopDfu();
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(),FmUpgradeActivity.this.getString(R.string.activity_setting_OTA_fail),Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only while the activity is resumed; onPause removes it, so
        // DFU events during a pause update no dialog.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }
    @Override
    protected void onPause() {
        super.onPause();
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    /**
     * 停止DFU服务
     */
    private void stopDfu() {
        final Intent service = new Intent(this, DfuService.class);
        stopService(service);
    }

    /**
     * ProgressBar弹窗
     *
     * @param title
     * @param Message
     * @param style
     */
    private void showProgressDialog(String title, String Message, int style) {
        // The dialog cannot be cancelled by the user, so only the DFU callbacks, the download
        // error or the band's refusal close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(title);
        progressDialog.setMessage(Message);
        progressDialog.setProgressStyle(style);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
