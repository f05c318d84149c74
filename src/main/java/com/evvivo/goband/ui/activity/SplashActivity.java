/*
 * Launch screen that gates entry on privacy consent, fades in a logo, asks for permissions and
 * then opens either the main screen or the login screen. Depending on the stored agree_privacy
 * flag, onCreate either shows the consent dialog or starts the fade directly. When the fade ends,
 * its listener requests a fixed permission list through MPermissionUtils. Only the granted
 * callback calls redirectTo, which picks the next screen from the stored login flag and finishes.
 * The dialog's listeners share the isCheck and dialog fields with the activity.
 */
package com.evvivo.goband.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evvivo.goband.MainActivity;
import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.utils.MPermissionUtils;
import com.evvivo.goband.utils.Util;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.SPUtil;

public class SplashActivity extends BaseActivity {
    /**
     * Fade length in milliseconds, applied to the whole AnimatorSet.
     */
    private static final long ALPHA_DURATION = 1500L;
    private Dialog dialog;
    /**
     * Mirrors the consent checkbox; the dialog's OK does nothing while this is false.
     */
    private boolean isCheck;
    /**
     * Request code handed to MPermissionUtils together with the permission list.
     */
    public static final int APPLY_PERMISSION = 1;
    @BindView(R.id.img)
    ImageView img;
    /**
     * Created only in beginAlpha; onDestroy checks it for null.
     */
    AnimatorSet animatorSet;

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            isCheck = b;
        }
    };
    /**
     * Shared by all four dialog text views, with the view id picking the action. The license and
     * privacy links open their screens on top while the dialog stays up.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_software_license:
                    startActivity(new Intent(SplashActivity.this, SoftwareLicenseActivity.class));
                    break;
                case R.id.tv_privacy_protocol:
                    startActivity(new Intent(SplashActivity.this, PrivacyPolicyActivity.class));
                    break;
                case R.id.tv_ok:
                    // Consent is stored before the fade starts, so later launches skip the dialog.
                    // If the box is not ticked, the tap is ignored and the dialog remains.
                    if (isCheck) {
                        dialog.dismiss();
                        SPUtil.setBooleanValue("agree_privacy",true);
                        beginAlpha();

                    }
                    break;
                case R.id.tv_cancel:
                    // Cancel closes the dialog without storing consent or starting the fade, so
                    // the splash stays on screen with nothing further scheduled.
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought forward. In that case
        // the activity finishes without setting a layout, so neither the dialog nor the fade runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            BleLog.e("000");
            finish();
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash);
            // Consent comes first: until agree_privacy is stored, the dialog's OK starts the fade.
            if (SPUtil.getBooleanValue("agree_privacy", false)) beginAlpha();
            else ShowPrivacyDialog();

        }
    }

    private void beginAlpha() {
        // The image goes from 30% to full opacity. The scale holders run from 1 to 1 and so leave
        // the size unchanged.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.3f, 1);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1f);
        ObjectAnimator ani = ObjectAnimator.ofPropertyValuesHolder(img, alpha, scaleX, scaleY);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(ani);
        // AccelerateInterpolator makes the fade start slowly and speed up toward the end.
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(ALPHA_DURATION);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // These are requested only after the fade ends, so the prompt appears over the
                // fully shown logo.
                String[] permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_CALL_LOG
                };
                MPermissionUtils.requestPermissionsResult(SplashActivity.this, APPLY_PERMISSION, permissions, new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // Only the granted path moves on; a denial shows tips and leaves the user
                        // on this screen.
                        redirectTo();
                    }

                    @Override
                    public void onPermissionDenied() {
                        // 显示一些授权提示的对话框
                        MPermissionUtils.showTipsDialog(SplashActivity.this);

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Passes the result to MPermissionUtils, which was given the listener for APPLY_PERMISSION
        // in beginAlpha.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void redirectTo() {
        // The stored login flag picks the destination. finish removes the splash so that Back does
        // not return to it.
        if (SPUtil.getBooleanValue("login", false)) {
            startActivity(new Intent(mContext, MainActivity.class));
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
        finish();
    }

    private void ShowPrivacyDialog() {
        // Not cancelable, so Back and outside taps cannot dismiss it; only OK with the box ticked,
        // or Cancel, closes it.
        dialog = new Dialog(this);
        dialog.setCancelable(false);
        View view;
        // Chinese locales get one layout and others the English one. Both must supply the same
        // five ids, or findViewById returns null and the listener setup below fails.
        if (Util.isZh(this)) {

            view = LayoutInflater.from(this).inflate(R.layout.privacy_dialog_layout, null);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.privacy_dialog_layout_e, null);
        }
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        TextView tvSoftwareLicense = view.findViewById(R.id.tv_software_license);
        TextView tvPrivacyProtocol = view.findViewById(R.id.tv_privacy_protocol);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
        tvSoftwareLicense.setOnClickListener(onClickListener);
        tvPrivacyProtocol.setOnClickListener(onClickListener);
        tvOk.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
        tvSoftwareLicense.getPaint().setAntiAlias(true);
        tvPrivacyProtocol.getPaint().setAntiAlias(true);
        // Underlines the two link texts so they read as links.
        tvSoftwareLicense.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacyProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        dialog.setContentView(view);
        // The window attributes are set after setContentView so the dialog sits at the bottom,
        // full width, and as tall as its content.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // animatorSet is set only in beginAlpha, so it is still null when onCreate finished early.
        // The listeners go first: cancel() calls onAnimationEnd, which would ask for permissions
        // and open the next screen from this destroyed activity.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }

}
