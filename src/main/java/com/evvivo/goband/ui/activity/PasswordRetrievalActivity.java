/*
 * Requests a password reset for an e-mail address. The reset button runs passwordRest(), which
 * checks that the field is non-empty and that a network is present. It then sends the address
 * under "name" through HttpUtil.get while a progress dialog shows. A zero result code toasts
 * success and closes the screen, while any other code or a transport error toasts failure and
 * leaves it open. Going back, by the top bar or the system key, starts LoginActivity.
 */
package com.evvivo.goband.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.callback.MyStringCallback;
import com.evvivo.goband.http.HttpUtil;
import com.evvivo.goband.model.Result;
import com.evvivo.goband.model.register;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.evvivo.goband.utils.NetWorkUtil;
import com.evvivo.goband.utils.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vise.baseble.utils.BleLog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PasswordRetrievalActivity extends BaseActivity {

    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @BindView(R.id.edit_email)
    EditText edit_email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_retrieval);
    }

    @Override
    public void initTitleBar() {
        // The left button is routed to onBackPressed, so it shares the reopen-login behaviour
        // below.
        mCommonTopBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mCommonTopBar.setTitle(R.string.forget_password);
        mCommonTopBar.setBackground(Color.TRANSPARENT);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle), 112);
    }

    /**
     * Only btn_reset_password is bound, so every click here starts a reset without checking the
     * view id.
     */
    @Override
    @OnClick({R.id.btn_reset_password})
    public void onClick(View view) {
        super.onClick(view);
        passwordRest();
    }

    /**
     * The first failing check wins: an empty email puts an error on the field, and no connection
     * shows a toast. Neither case sends a request.
     */
    private void passwordRest() {
        String email = edit_email.getText().toString();
        if (TextUtils.isEmpty(email)) {
            edit_email.setError(getString(R.string.error_field_required));
        } else if (!NetWorkUtil.hasNetConnection(mContext)) {
            Toast.makeText(getApplicationContext(), getString(R.string.update_dialog_no_network), Toast.LENGTH_SHORT).show();
        } else {
            final MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(R.string.password_reset)
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .show();
            dialog.setCanceledOnTouchOutside(false);
            Map<String, String> pramas = new HashMap<String, String>();
            pramas.put("name", email);
            // Unlike login and register, this goes through HttpUtil.get rather than postForm, with
            // the same "name" key.
            HttpUtil.get(mContext, "https://www.api.example/openapi/goband/update", pramas, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.password_reset_fail), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    dialog.dismiss();
                    BleLog.e(response);
                    Type userType = new TypeToken<Result<register>>() {
                    }.getType();
                    // The body is parsed as Result<register>, but only code is read; 0 means
                    // success.
                    Result<register> userResult = new Gson().fromJson(response, userType);
                    if (userResult.code == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.password_reset_success), Toast.LENGTH_SHORT).show();
                        // finish() here does not pass through onBackPressed, so a successful reset
                        // returns to the screen below rather than starting a new LoginActivity.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.password_reset_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, and a new LoginActivity is then started. This
        // is in addition to any LoginActivity already below, since LoginActivity does not finish
        // when it opens this screen.
        super.onBackPressed();
        startActivity(new Intent(this, LoginActivity.class));
    }

}
