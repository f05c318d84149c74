/*
 * Signs a user in by e-mail and password, and links to the reset, register and skip paths. onClick
 * dispatches the four bound views. login() checks that both fields are non-empty and that a
 * network is present, then posts the credentials as a form behind a progress dialog. On a zero
 * result code, the response's profile fields are stored in SPUtil with fallbacks, a sticky
 * Event(1) is posted and MainActivity replaces this screen. The skip link takes the same exit
 * without any request, and both exits set the "login" flag.
 */
package com.evvivo.goband.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evvivo.goband.MainActivity;
import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.callback.MyStringCallback;
import com.evvivo.goband.http.HttpUtil;
import com.evvivo.goband.model.Event;
import com.evvivo.goband.model.Result;
import com.evvivo.goband.model.register;
import com.evvivo.goband.utils.ActivityManagerUtil;
import com.evvivo.goband.utils.NetWorkUtil;
import com.evvivo.goband.utils.StatusBarUtil;
import com.evvivo.goband.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.SPUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    /**
     * Read only in login(), where its text is sent under "name" and, after success, saved as
     * "user_account".
     */
    @BindView(R.id.edit_email)
    EditText edit_email;
    @BindView(R.id.edit_password)
    EditText edit_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle), 112);
    }


    @Override
    @OnClick({R.id.btn_login, R.id.tv_forget_password, R.id.tv_register, R.id.tv_skip})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;

            case R.id.tv_forget_password:
                startActivity(new Intent(this, PasswordRetrievalActivity.class));
                break;

            case R.id.tv_register:
                // finish() runs before the new screen starts, so this LoginActivity leaves the
                // back stack; RegisterActivity's back handling starts a fresh LoginActivity
                // instead.
                finish();
                startActivity(new Intent(this, RegisterActivity.class));
                break;

            case R.id.tv_skip:
                // Skipping writes the same "login" flag and sticky event as a real sign-in, but
                // stores no uid or profile values.
                SPUtil.setBooleanValue("login", true);
                EventBus.getDefault().postSticky(new Event(1));
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure: empty email, then empty password,
     * then no connection. Only when all three pass is a request sent, and unlike RegisterActivity
     * the password's format is not checked here.
     */
    private void login() {
        String email = edit_email.getText().toString();
        String password = edit_password.getText().toString();
        if (TextUtils.isEmpty(email)) {
            edit_email.setError(getString(R.string.error_field_required));
        } else if (TextUtils.isEmpty(password)) {
            edit_password.setError(getString(R.string.error_field_required));
        } else if (!NetWorkUtil.hasNetConnection(mContext)) {
            Toast.makeText(getApplicationContext(), getString(R.string.update_dialog_no_network), Toast.LENGTH_SHORT).show();
        } else {
            final MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(R.string.activity_login)
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .show();
            // Outside touches can't close the dialog, so it stays up until one of the callbacks
            // dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            Map<String, String> pramas = new HashMap<String, String>();
            pramas.put("name", email);
            pramas.put("pwd", password);
            // Credentials go as the form fields "name" and "pwd". The callbacks below run later,
            // after login() has already returned.
            HttpUtil.postForm(mContext, "https://www.api.example/openapi/goband/login", pramas, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A transport failure dismisses the dialog and shows a generic failure toast;
                    // nothing is stored.
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.activity_login_fail), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    dialog.dismiss();
                    BleLog.e(response);
                    // The TypeToken keeps the generic argument, so data is parsed as a register
                    // object rather than a map.
                    Type userType = new TypeToken<Result<register>>() {
                    }.getType();
                    Result<register> userResult = new Gson().fromJson(response, userType);
                    // Only code 0 counts as success; any other code is reported as a wrong
                    // password.
                    if (userResult.code == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.activity_login_success), Toast.LENGTH_SHORT).show();
                        SPUtil.setStringValue("uid", userResult.data.getUid());
                        SPUtil.setStringValue("user_account", email);
                        // Gender and units go through getIntValue, so "2" stores 1 and anything
                        // else, including an empty value, stores 0.
                        SPUtil.setIntValue("sex", getIntValue(userResult.data.getGender()));
                        // Each profile field has a fallback. An empty birthday becomes
                        // "01-01-1980", and a height, weight or step that Util.isNumeric rejects
                        // becomes 170, 60 or 45; for example, height "abc" stores 170 while "182"
                        // stores 182.
                        SPUtil.setStringValue("birthday", TextUtils.isEmpty(userResult.data.getBirthday()) ? "01-01-1980" : userResult.data.getBirthday());
                        SPUtil.setIntValue("height", Util.isNumeric(userResult.data.getHeight()) ? Integer.parseInt(userResult.data.getHeight()) : 170);
                        SPUtil.setIntValue("weight", Util.isNumeric(userResult.data.getWeight()) ? Integer.parseInt(userResult.data.getWeight()) : 60);
                        SPUtil.setIntValue("metric", getIntValue(userResult.data.getUnits()));
                        SPUtil.setIntValue("user_step", Util.isNumeric(userResult.data.getStep()) ? Integer.parseInt(userResult.data.getStep()) : 45);
                        // Because the post is sticky, the event stays available to subscribers
                        // that register after this call.
                        EventBus.getDefault().postSticky(new Event(1));
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        SPUtil.setBooleanValue("login", true);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.password_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Maps "1" to 0 and "2" to 1; null, empty or any other text also gives 0, so "1" and unknown
     * values end up the same.
     */
    public int getIntValue(String value) {
        int metric = 0;
        if (!TextUtils.isEmpty(value)) {
            if (value.equals("1")) {
                metric = 0;
            } else if (value.equals("2")) {
                metric = 1;
            }
        }
        return metric;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is passed to ActivityManagerUtil.AppExit and returns false without calling super,
        // so the default back handling is skipped; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityManagerUtil.AppExit(mContext);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
