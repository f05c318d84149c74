/*
 * Creates an account from an e-mail and password. The register button and the IME_NULL editor
 * action on the password field both call register(). It validates in order (empty email, empty
 * password, Util.isPasswordValid, network) and then posts name and pwd as a form behind a progress
 * dialog. On a zero result code, the returned uid and the email are stored, a sticky Event(1) is
 * posted and MainActivity replaces this screen; failures only toast. Back, from the top bar or the
 * system key, starts LoginActivity.
 */
package com.evvivo.goband.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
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
import com.evvivo.goband.ui.widget.CommonTopBar;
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

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @BindView(R.id.edit_email)
    EditText edit_email;
    @BindView(R.id.edit_password)
    EditText edit_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initTitleBar() {
        // The left top-bar button calls onBackPressed, so it reopens LoginActivity just like the
        // system back key.
        mCommonTopBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mCommonTopBar.setTitle(R.string.register);
        mCommonTopBar.setBackground(Color.TRANSPARENT);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle), 112);
    }

    @Override
    @OnClick({R.id.btn_register})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_register:
                register();
                break;
            default:
                break;
        }
    }

    @Override
    public void initParams() {
        // IME_NULL is the id reported when the Enter key, not an IME action button, triggers the
        // action. Returning true marks it handled, and other ids return false so default handling
        // still applies.
        edit_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_NULL) {
                    register();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Stops at the first failing rule and puts its message on the field concerned. Only a password
     * that Util.isPasswordValid accepts, together with a live connection, reaches the request.
     */
    private void register() {
        String email = edit_email.getText().toString();
        String password = edit_password.getText().toString();
        if (TextUtils.isEmpty(email)) {
            edit_email.setError(getString(R.string.error_field_required));
        } else if (TextUtils.isEmpty(password)) {
            edit_password.setError(getString(R.string.error_field_required));
        } else if (!Util.isPasswordValid(password)) {
            edit_password.setError(getString(R.string.error_invalid_password));
        } else if (!NetWorkUtil.hasNetConnection(mContext)) {
            Toast.makeText(getApplicationContext(), getString(R.string.update_dialog_no_network), Toast.LENGTH_SHORT).show();
        } else {
            final MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(R.string.activity_register)
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .show();
            // Outside touches can't close the dialog; each callback dismisses it first.
            dialog.setCanceledOnTouchOutside(false);
            Map<String, String> pramas = new HashMap<String, String>();
            pramas.put("name", email);
            pramas.put("pwd", password);
            // Uses the same form keys as login; the callbacks run later, once the response or
            // error arrives.
            HttpUtil.postForm(mContext, "https://www.api.example/openapi/goband/register", pramas, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.activity_register_fail), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    dialog.dismiss();
                    BleLog.e(response);
                    // The TypeToken preserves the generic argument, so data is parsed as a
                    // register object.
                    Type userType = new TypeToken<Result<register>>() {
                    }.getType();
                    Result<register> userResult = new Gson().fromJson(response, userType);
                    // Only code 0 is success; any other code and a transport error show the same
                    // failure toast.
                    if (userResult.code == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.activity_register_success), Toast.LENGTH_SHORT).show();
                        // Unlike login, this stores only uid and user_account. No profile values
                        // and no "login" flag are written here.
                        SPUtil.setStringValue("uid", userResult.data.getUid());
                        SPUtil.setStringValue("user_account", email);
                        EventBus.getDefault().postSticky(new Event(1));
                        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.activity_register_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen, then starts LoginActivity. LoginActivity finished itself before
        // opening this screen, so this is what puts a login screen back.
        super.onBackPressed();
        startActivity(new Intent(this, LoginActivity.class));
    }

}
