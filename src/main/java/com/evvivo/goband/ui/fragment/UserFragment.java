/*
 * Shows and edits the user profile held in SPUtil preferences: gender, birthday, height, weight,
 * stride, unit system, nickname and avatar. onCreateView binds the views and fills them from
 * preferences. Each picker writes its choice straight back to the same keys and updates its label,
 * and the sync button uploads those stored values. When an account is stored, the login button
 * first resets the profile keys to their defaults and then opens LoginActivity. Avatar capture or
 * gallery pick, with crop and compression, goes through the TakePhotoFragment base class, and
 * password change runs a validating dialog followed by a form post.
 */
package com.evvivo.goband.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.evvivo.goband.R;
import com.evvivo.goband.callback.MyStringCallback;
import com.evvivo.goband.http.HttpUtil;
import com.evvivo.goband.model.Event;
import com.evvivo.goband.model.Result;
import com.evvivo.goband.model.register;
import com.evvivo.goband.ui.activity.LoginActivity;
import com.evvivo.goband.ui.widget.RoundButton;
import com.evvivo.goband.ui.widget.RunningCircle;
import com.evvivo.goband.utils.NetWorkUtil;
import com.evvivo.goband.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.SPUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends TakePhotoFragment so getTakePhoto() and the takeSuccess callback are available for the
 * avatar.
 */
public class UserFragment extends TakePhotoFragment {

    /**
     * Rebuilt by initOptionPicker on every picker click, so it carries the listener of the last
     * opened picker.
     */
    private OptionsPickerView pvOptions;
    /**
     * Built once in initView; the birthday row only shows it.
     */
    private TimePickerView pvTime;
    /**
     * Holds 0..240, so an index equals its value; the height, weight and stride pickers all use
     * it.
     */
    private List<Integer> heightList = new ArrayList<>();
    /**
     * Index 0 is male and 1 is female, matching the values stored under sex.
     */
    private List<String> genderList = new ArrayList<>();
    /**
     * Index 0 is Metric and 1 is US, matching the values stored under metric.
     */
    private List<String> unitList = new ArrayList<>();

    @BindView(R.id.btn_login)
    RoundButton btn_login;
    @BindView(R.id.btn_change_password)
    RoundButton btn_change_password;
    @BindView(R.id.btn_sync_band)
    RoundButton btn_sync_band;
    @BindView(R.id.img)
    RunningCircle img;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_height)
    TextView tv_height;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.tv_name)
    EditText tv_name;
    @BindView(R.id.tv_step)
    TextView tv_step;

    /**
     * Path of the last image delivered to takeSuccess.
     */
    private String url = "";
    private String login;
    /**
     * Null when no account is stored; it picks the login button text, whether the logout reset
     * runs, and whether password change is offered.
     */
    private String userAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        setUserImg();
        initData();
        initTimePicker();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared here; initData sets it again from user_step when the view is created again.
        tv_step.setText("");
    }

    private void initData() {
        // Read only during view creation, so a login done in LoginActivity shows here once the
        // view is created again.
        userAccount = SPUtil.getStringValue("user_account", null);
        btn_login.setText(userAccount == null ? getString(R.string.login) : getString(R.string.logout));
        // A stored sex of 0 shows male; any other value shows female.
        tv_gender.setText(SPUtil.getIntValue("sex", 0) == 0 ? getString(R.string.male) : getString(R.string.female));
        tv_birthday.setText(SPUtil.getStringValue("birthday", "01-01-1980"));
        // With nothing stored, the rows show 170 cm, 60 kg, Metric and a 45 cm stride; the logout
        // branch writes back these same defaults.
        tv_height.setText(SPUtil.getIntValue("height", 170) + " cm");
        tv_weight.setText(SPUtil.getIntValue("weight", 60) + " kg");
        tv_unit.setText(SPUtil.getIntValue("metric", 0) == 0 ? "Metric" : "US");
        // Set before the watcher below is added, so loading the name does not write it back.
        tv_name.setText(SPUtil.getStringValue("user_name", null));
        tv_step.setText(SPUtil.getIntValue("user_step", 45) + " cm");
        // The lists are cleared first because initData runs on every view creation and these
        // fields outlive the view.
        heightList.clear();
        genderList.clear();
        unitList.clear();
        // Runs from 0 to 240 inclusive, giving 241 entries.
        for (int i = 0; i < 241; i++) {
            heightList.add(i);
        }
        genderList.add(getString(R.string.male));
        genderList.add(getString(R.string.female));
        unitList.add("Metric");
        unitList.add("US");
        tv_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit saves the full text, so the name persists without a save button.
                SPUtil.setStringValue("user_name", s.toString());
            }


        });
    }

    @OnClick({R.id.btn_login, R.id.linear_gender, R.id.linear_height,
            R.id.linear_weight, R.id.linear_step, R.id.linear_birthday,
            R.id.linear_unit, R.id.btn_change_password, R.id.btn_sync_band, R.id.img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // With an account stored this acts as logout and restores the profile keys to the
                // defaults initData reads; without one it only opens LoginActivity.
                if (userAccount != null) {
                    SPUtil.setStringValue("img_url", null);
                    SPUtil.setStringValue("user_account", null);
                    SPUtil.setIntValue("sex", 0);
                    SPUtil.setStringValue("birthday", "01-01-1980");
                    SPUtil.setIntValue("height", 170);
                    SPUtil.setIntValue("weight", 60);
                    SPUtil.setIntValue("metric", 0);
                    SPUtil.setStringValue("user_name", null);
                    SPUtil.setIntValue("user_step", 45);
                }
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.btn_sync_band:
                // The upload always runs. The toast waits for its result: success shows only while
                // the band is connected.
                uploadingUser();
                break;
            case R.id.img:
                // The file name is a yyyyMMddHHmmss timestamp, so each pick writes a new file in
                // the bracelet folder of external storage.
                String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bracelet/";
                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                String fileName = simpleDate.format(new Date()) + ".jpg";
                File file = Util.getFilePath(dir, fileName);
                final Uri imageUri = Uri.fromFile(file);
                // Compression is set on the TakePhoto instance before either source starts.
                configCompress(getTakePhoto());
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.choose)
                        .items(R.array.pic)
                        .itemsColor(getResources().getColor(R.color.deep_blue))
                        .itemsCallback(new MaterialDialog.ListCallback() {

                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which,
                                                    CharSequence text) {
                                // Item 0 of R.array.pic takes a camera photo and any other item
                                // picks from the gallery; both crop into imageUri with
                                // getCropOptions.
                                if (which == 0) {
                                    getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());
                                } else {
                                    getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions());
                                }
                                dialog.dismiss();
                            }

                        })
                        .show();
                break;
            case R.id.linear_gender:
                initOptionPicker(getResources().getString(R.string.gender), "", "", new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 is the list index: 0 for male, 1 for female.
                        SPUtil.setIntValue("sex", options1);
                        tv_gender.setText(genderList.get(options1));
                    }
                });
                // initOptionPicker has to run before setPicker and show, because it replaces
                // pvOptions.
                pvOptions.setPicker(genderList);
                pvOptions.show();
                break;
            case R.id.linear_height:
                initOptionPicker(getResources().getString(R.string.height), "", "", new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Stores the value at the chosen index; since heightList holds 0..240 this
                        // equals the index, e.g. index 175 saves 175 cm.
                        SPUtil.setIntValue("height", heightList.get(options1));
                        String tx = heightList.get(options1).toString() + " cm";
                        tv_height.setText(tx);
                    }
                });
                // The wheel opens on index 170, which holds 170, rather than on the stored height.
                pvOptions.setSelectOptions(170);
                pvOptions.setPicker(heightList);
                pvOptions.show();
                break;
            case R.id.linear_weight:
                initOptionPicker(getResources().getString(R.string.weight), "", "", new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Weight reuses the 0..240 list, so the choice runs from 0 to 240 kg.
                        SPUtil.setIntValue("weight", heightList.get(options1));
                        String tx = heightList.get(options1).toString() + " kg";
                        tv_weight.setText(tx);
                    }
                });
                // The wheel opens on 60, rather than on the stored weight.
                pvOptions.setSelectOptions(60);
                pvOptions.setPicker(heightList);
                pvOptions.show();
                break;
            case R.id.linear_step:
                initOptionPicker(getResources().getString(R.string.step_stride), "", "", new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Stride is stored in cm from 0 to 240, and the wheel opens on 45.
                        SPUtil.setIntValue("user_step", heightList.get(options1));
                        String tx = heightList.get(options1).toString() + " cm";
                        tv_step.setText(tx);
                    }
                });
                pvOptions.setSelectOptions(45);
                pvOptions.setPicker(heightList);
                pvOptions.show();
                break;
            case R.id.linear_birthday:
                // pvTime was already built in initView, so the row only shows it.
                pvTime.show();
                break;
            case R.id.linear_unit:
                initOptionPicker(getResources().getString(R.string.unit), "", "", new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 0 means Metric and 1 means US; uploadingUser maps these to
                        // units 1 and 2.
                        SPUtil.setIntValue("metric", options1);
                        tv_unit.setText(unitList.get(options1));
                    }
                });
                pvOptions.setPicker(unitList);
                pvOptions.show();
                break;
            case R.id.btn_change_password:
                // Without a stored account, only a login prompt toast appears.
                if (userAccount != null) {
                    changePassword();
                } else
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.please_login), Toast.LENGTH_SHORT).show();

                break;
        }
    }

    /**
     * Sends the stored profile through HttpUtil.get. Gender and units go out as 1 or 2, e.g. sex 0
     * with metric 1 gives gender=1 and units=2.
     */
    private void uploadingUser() {
        Map<String, String> pramas = new HashMap<>();
        // The nickname comes from the field, which the watcher keeps equal to user_name.
        pramas.put("nickname", tv_name.getText().toString());
        pramas.put("gender", SPUtil.getIntValue("sex", 0) == 0 ? "1" : "2");
        pramas.put("birthday", SPUtil.getStringValue("birthday", "01-01-1980"));
        pramas.put("height", SPUtil.getIntValue("height", 170) + "");
        pramas.put("weight", SPUtil.getIntValue("weight", 60) + "");
        pramas.put("step", SPUtil.getIntValue("user_step", 45) + "");
        pramas.put("units", SPUtil.getIntValue("metric", 0) == 0 ? "1" : "2");
        // Falls back to the literal text uid when no uid is stored.
        pramas.put("uid", SPUtil.getStringValue("uid", "uid"));
        // The reply may come after this page has been left, so the toasts use the application.
        final Context app = getActivity().getApplicationContext();
        HttpUtil.get(getActivity(), "https://www.vendor.example/openapi/goband/Info", pramas, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(app, R.string.sync_band_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                BleLog.e(response);
                // The TypeToken keeps the generic type Result<register>, so Gson can fill the
                // nested data.
                Type userType = new TypeToken<Result<register>>() {
                }.getType();
                Result<register> userResult = new Gson().fromJson(response, userType);
                // Code 0 counts as success; any other code shows the failure toast.
                if (userResult.code == 0) {
                    if (Util.isConnDevice(app))
                        Toast.makeText(app, R.string.sync_band_success, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(app, R.string.sync_band_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the saved avatar from img_url; if nothing is stored or the file does not decode, the
     * widget keeps its current image.
     */
    private void setUserImg() {
        img.stop();
        String local = SPUtil.getStringValue("img_url", null);
        if (local != null) {
            Bitmap imageBitmap = BitmapFactory.decodeFile(local);
            if (imageBitmap != null) {
                img.setImgSrc(imageBitmap);
            }
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        url = result.getImage().getPath();
        Bitmap imageBitmap = BitmapFactory.decodeFile(url);
        img.setImgSrc(imageBitmap);
        SPUtil.setStringValue("img_url", url);
        BleLog.e(url);
        // Posted as sticky, so a subscriber that registers later still receives this Event(2).
        EventBus.getDefault().postSticky(new Event(2));
    }

    /**
     * Enables compression on the given TakePhoto with a maximum of 800 pixels.
     */
    private void configCompress(TakePhoto takePhoto) {

        CompressConfig config = new CompressConfig.Builder()
                .setMaxPixel(800)
                .setMaxPixel(800)
                .create();
        takePhoto.onEnableCompress(config, true);
    }

    /**
     * Crop output is 200 by 200, and setWithOwnCrop(true) selects the library's own cropper.
     */
    private CropOptions getCropOptions() {

        CropOptions.Builder builder = new CropOptions.Builder();

        builder.setOutputX(200).setOutputY(200);
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    /**
     * The dialog stays open on validation errors; only Cancel or a server response closes it.
     */
    private void changePassword() {
        final Dialog dialog = new Dialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.change_password, null);
        final EditText editOldPassword = view.findViewById(R.id.edit_password);
        final EditText editNewPassword = view.findViewById(R.id.edit_new_password);
        final EditText editNewPasswordAgain = view.findViewById(R.id.edit_new_password_again);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure, which sets an error on that
                // field only; e.g. a valid old password with an empty new one marks only the new
                // field.
                if (TextUtils.isEmpty(editOldPassword.getText().toString())) {
                    editOldPassword.setError(getString(R.string.error_field_required));
                } else if (!Util.isPasswordValid(editOldPassword.getText().toString())) {
                    editOldPassword.setError(getString(R.string.error_invalid_password));
                } else if (TextUtils.isEmpty(editNewPassword.getText().toString())) {
                    editNewPassword.setError(getString(R.string.error_field_required));
                } else if (!Util.isPasswordValid(editNewPassword.getText().toString())) {
                    editNewPassword.setError(getString(R.string.error_invalid_password));
                } else if (TextUtils.isEmpty(editNewPasswordAgain.getText().toString())) {
                    editNewPasswordAgain.setError(getString(R.string.error_field_required));
                } else if (!Util.isPasswordValid(editNewPasswordAgain.getText().toString())) {
                    editNewPasswordAgain.setError(getString(R.string.error_invalid_password));
                } else if (!editNewPassword.getText().toString().equals(editNewPasswordAgain.getText().toString())) {
                    editNewPasswordAgain.setError(getString(R.string.error_input_password));
                } else {
                    requestChangPassword(editOldPassword.getText().toString(), editNewPasswordAgain.getText().toString(), dialog);
                }
            }
        });
    }

    /**
     * Without a network connection only a toast appears, and the password dialog stays open.
     */
    private void requestChangPassword(String oldPassword, String newPassword, final Dialog mdialog) {
        if (!NetWorkUtil.hasNetConnection(getActivity()))
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.update_dialog_no_network), Toast.LENGTH_SHORT).show();
        else {
            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .show();
            // The wait dialog cannot be dismissed by tapping outside. It closes in onResponse
            // together with the password dialog, or alone in onError, leaving the password dialog
            // open for another try.
            dialog.setCanceledOnTouchOutside(false);
            Map<String, String> params = new HashMap<>();
            // The account cannot be null here, because changePassword is reached only when
            // userAccount is set.
            params.put("name", userAccount);
            params.put("pwd", oldPassword);
            params.put("newPswd", newPassword);
            HttpUtil.postForm(getActivity(), "https://www.vendor.example/openapi/goband/updatePswd", params, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dialog.dismiss();
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.change_password_fail), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    dialog.dismiss();
                    mdialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optInt returns 0 when code is missing, so such a reply also counts as
                        // success.
                        if (jsonObject.optInt("code") == 0) {
                            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.change_password_success), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.change_password_fail), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * The boolean array covers year, month, day, hour, minute and second, so only year, month and
     * day are offered.
     */
    private void initTimePicker() {
        pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // getTime yields dd-MM-yyyy, the same format as the 01-01-1980 default, and that
                // string is saved and later uploaded unchanged.
                tv_birthday.setText(getTime(date));
                SPUtil.setStringValue("birthday", getTime(date));
            }
        })
                .setContentSize(20)
                .setTitleText(getString(R.string.birthday))
                .setCancelText(getResources().getString(R.string.cancel))
                .setSubmitText(getResources().getString(R.string.done))
                .setDividerColor(ContextCompat.getColor(getActivity(), R.color.gray))
                .setBgColor(ContextCompat.getColor(getActivity(), R.color.white))
                .setTitleBgColor(ContextCompat.getColor(getActivity(), R.color.white))
                .setTitleColor(ContextCompat.getColor(getActivity(), R.color.black))
                .setCancelColor(ContextCompat.getColor(getActivity(), R.color.deep_blue))
                .setSubmitColor(ContextCompat.getColor(getActivity(), R.color.deep_blue))
                .setTextColorCenter(ContextCompat.getColor(getActivity(), R.color.black))
                .setTextColorOut(ContextCompat.getColor(getActivity(), R.color.gray))
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabel("", "", "", "", "", "")
                .build();
    }

    /**
     * Builds a fresh picker around the given listener; callers then set the data with setPicker
     * and may move the start position. unit1 and unit2 become wheel labels, and every caller here
     * passes empty strings.
     */
    private void initOptionPicker(String title, String unit1, String unit2, OptionsPickerView.OnOptionsSelectListener Listener) {//条件选择器初始化
        pvOptions = new OptionsPickerView.Builder(getActivity(), Listener)
                .setTitleText(title)
                .setCancelText(getResources().getString(R.string.cancel))
                .setSubmitText(getResources().getString(R.string.done))
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(ContextCompat.getColor(getActivity(), R.color.gray))//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(ContextCompat.getColor(getActivity(), R.color.white))
                .setTitleBgColor(ContextCompat.getColor(getActivity(), R.color.white))
                .setTitleColor(ContextCompat.getColor(getActivity(), R.color.black))
                .setCancelColor(ContextCompat.getColor(getActivity(), R.color.deep_blue))
                .setSubmitColor(ContextCompat.getColor(getActivity(), R.color.deep_blue))
                .setTextColorCenter(ContextCompat.getColor(getActivity(), R.color.black))
                .setTextColorOut(ContextCompat.getColor(getActivity(), R.color.gray))
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels(unit1, unit2, "")
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        return format.format(date);
    }

}
