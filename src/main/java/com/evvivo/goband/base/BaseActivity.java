/*
 * Base for the app's activities: it locks portrait orientation, registers each instance with
 * ActivityManagerUtil, and binds views with Butter Knife whenever a layout id is set. After
 * binding it calls initTitleBar and then initParams, so subclasses can use bound views in both
 * hooks. While resumed it listens for ACTION_ACTIVITY_DIALOG broadcasts and shows, dismisses, or
 * time-limits one shared sync progress dialog. The receiver is registered in onResume and
 * unregistered in onPause, so only the foreground activity reacts.
 */
package com.evvivo.goband.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.evvivo.goband.R;
import com.evvivo.goband.utils.ActivityManagerUtil;
import com.vise.baseble.utils.BleLog;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener{

    public Context mContext;
    public Resources mResources;
    public ProgressDialog progressDialog;
    public DialogReceiver dialogReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        mResources = getResources();
        dialogReceiver=new DialogReceiver();
        // Paired with ActivityManagerUtil.finishActivity in finish.
        ActivityManagerUtil.addActivity(this);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView because the views exist only after inflation;
        // only this int overload is overridden, so other setContentView overloads do not bind.
        ButterKnife.bind(this);
        initTitleBar();
        initParams();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Keeps the newest intent so later getIntent calls return it; a null intent leaves the old
        // one.
        if (null != intent) {
            setIntent(intent);
        }
    }

    /**
     * Empty default so subclasses can handle clicks by overriding.
     */
    @Override
    public void onClick(View view) {
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityManagerUtil.finishActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(AppConstant.ACTION_ACTIVITY_DIALOG);
        // A fresh filter and registration on every resume, balanced by the unregister in onPause.
        registerReceiver(dialogReceiver,intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(dialogReceiver);
    }

    /**
     * you can override this to init last params
     */
    public void initParams() {

    }


    /**
     * init your title
     */
    public void initTitleBar() {
    }



    /**
     * Reads the isShow extra: "show" opens a new dialog, "dismiss" closes it, and any other value
     * closes it after size times 500 ms, for example size 4 gives 2000 ms.
     */
    class DialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstant.ACTION_ACTIVITY_DIALOG)){
                BleLog.e("getString:"+intent.getExtras().getString("isShow"));
                if (intent.getExtras().getString("isShow").equals("show")){

                    BeaseActivityShowProgressDialog();

                }else if (intent.getExtras().getString("isShow").equals("dismiss")){
                    if (progressDialog!=null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }else {
                    BleLog.e("size:"+intent.getExtras().getInt("size"));
                    int size=intent.getExtras().getInt("size");

                    // Made non-cancelable so the user cannot close it before the timer; skipped if
                    // no dialog is showing.
                    if (progressDialog!=null)progressDialog.setCancelable(false);
                    // This Handler posts to the thread running onReceive, which is the main thread
                    // here, so the dialog is touched on the UI thread.
                    Handler handler=new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because a dismiss broadcast may have cleared the
                            // dialog before the delay ran out.
                            if (progressDialog!=null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }
                    },size*500);
                }

            }
        }
    }
    /**
     * Builds a new spinner dialog on this activity each call and stores it in progressDialog,
     * which the receiver later dismisses; cancelable until a timed broadcast turns that off.
     */
    public void BeaseActivityShowProgressDialog(){
        progressDialog=new ProgressDialog(mContext);
        progressDialog.setTitle(R.string.progress_dialog_sync);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
}
