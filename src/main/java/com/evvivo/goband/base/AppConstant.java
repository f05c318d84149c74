/*
 * Holds shared string keys, broadcast actions, date patterns and server endpoints used across the
 * app, plus one mutable flag. Everything is static, so callers read the values directly without an
 * instance.
 */
package com.evvivo.goband.base;

/**
 * Never instantiated in the shown code; used only through its static members.
 */
public class AppConstant {
    /**
     * Keys from here on are plain lowercase strings, so two constants with the same text would
     * collide wherever they are used as keys.
     */
    public static final String UID="uid";
    public static final String DEVICE_MAC="device_mac";
    /**
     * The constant name is spelled DECICE_NAME while its value is device_name; callers must use
     * the name as spelled.
     */
    public static final String DECICE_NAME="device_name";
    public static final String HEART="heart";
    public static final String L_BLOOD="l_blood";
    public static final String H_BLOOD="h_blood";
    public static final String USER_NAME="user_name";
    public static final String USER_ACCOUNT="user_account";
    public static final String USER_STEP="user_step";
    public static final String ANTI_LOST="anti_lost";
    public static final String SEARCH_PHONE="search_phone";
    public static final String SLEEP_START="sleep_start";
    public static final String SLEEP_END="sleep_end";
    public static final String LOGIN="login";
    public static final String CALL_ALERT="call_alert";
    public static final String SMS_NOTIFICATION="sms_notification";
    public static final String RUNNING="running";
    public static final String AGREE_PRIVACY="agree_privacy";
    public static final String KM="km";
    public static final String KCAL="kcal";
    public static final String STEPS="steps";
    public static final String HEART_TIME="heart_time";
    public static final String BLOOD_TIME="blood_time";
    public static final String NOTIFY="notify";
    public static final String CONTROL_MUSIC="control_music";
    public static final String CONTROL_TAKE_PICTURES="control_take_pictures";

    public static final String DISTANCE="distance";
    public static final String BIRTHDAY="birthday";
    public static final String IMG_URL="img_url";

    /**
     * The name is spelled FACEEBOOK; the value is facebook.
     */
    public static final String FACEEBOOK="facebook";
    public static final String QQ="qq";
    public static final String WEIXIN="weixin";
    public static final String WHATSAPP="whatsapp";
    /**
     * These two values are Android's own broadcast action strings for phone-state changes and
     * incoming SMS, so a receiver filtering on them gets system broadcasts.
     */
    public static final String ACTION_PHONE_STATE="android.intent.action.PHONE_STATE";
    public static final String ACTION_SMS_RECEIVED="android.provider.Telephony.SMS_RECEIVED";
    public static final String ACTION_SMS_CONTENT="content";

    public static final String ACTION_SMS_MOBILE="mobile";
    public static final String ACTION_FRAGMENT_DATE="com.lingyue.fragment.recordfragment";
    /**
     * BaseActivity registers its dialog receiver for this action and reads an isShow string extra
     * from it.
     */
    public static final String ACTION_ACTIVITY_DIALOG="com.lingyue.activity.dialog";
    /**
     * This one is day, month, four-digit year, dash-separated, and the next adds 24-hour time.
     */
    public static final String PATTERN_DD_MM_YYYY="dd-MM-yyyy";
    public static final String PATTERN_DD_MM_YYYY_HH="dd-MM-yyyy HH:mm:ss";
    /**
     * Year first with no separators gives an eight-digit string that sorts in date order as plain
     * text.
     */
    public static final String PATTERN_YYYY_MM_DD="yyyyMMdd";
    /**
     * Same as the pattern above with a two-digit 24-hour hour appended, giving ten digits.
     */
    public static final String PATTERN_YYYY_MM_DD_HH="yyyyMMddHH";
    public static final String EMAIL="EMAIL";

    /**
     * All six endpoints share one base path and differ only in the last segment.
     */
    public static final String URL_LOGIN="https://www.api-server.example/openapi/goband/login";
    public static final String URL_REGISTER="https://www.api-server.example/openapi/goband/register";
    public static final String URL_FM="https://www.api-server.example/openapi/goband/index";
    public static final String URL_UPLOAD="https://www.api-server.example/openapi/goband/Info";
    public static final String URL_PASSWORD_RESET="https://www.api-server.example/openapi/goband/update";
    public static final String URL_PASSWORD_CHANGE="https://www.api-server.example/openapi/goband/updatePswd";

    /**
     * Not final, so this is process-wide state that any class can change at runtime; every reader
     * sees the latest write.
     */
    public static boolean MUSIC_SHOW=true;
}
