/*
 * Exercises the app's first screens under Robolectric: the splash consent dialog, its fade and
 * permission request, then login, skip, registration and password reset against a server run by
 * the harness. Accounts are set up and checked directly through serverRegister and serverLogin, so
 * each test can confirm what an action changed on the server. Replies arrive asynchronously, so
 * tests wait with h.await on a visible sign before reading toasts and stored preferences. That
 * sign is a closed wait dialog, a started activity or a finishing screen.
 */
package com.evvivo.goband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvivo.goband.ui.activity.LoginActivity;
import com.evvivo.goband.ui.activity.PasswordRetrievalActivity;
import com.evvivo.goband.ui.activity.PrivacyPolicyActivity;
import com.evvivo.goband.ui.activity.RegisterActivity;
import com.evvivo.goband.ui.activity.SoftwareLicenseActivity;
import com.evvivo.goband.ui.activity.SplashActivity;
import com.vise.baseble.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartAccountTest {
    @Rule
    public Harness h = new Harness();

    @Test // Job 1: launch, consent dialog (OK needs the tick, Cancel closes), fade, LoginActivity
    public void launchAsksConsentThenFadesToLogin() throws Exception {
        SplashActivity splash = launchSplash();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // OK without the tick does nothing: after 2000 ms the dialog still shows and no activity
        // has started.
        h.click(consent.findViewById(R.id.tv_ok));
        h.idle(2000);
        assertTrue(consent.isShowing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Cancel closes the dialog without storing consent; the key must be absent, not just
        // false.
        h.click(consent.findViewById(R.id.tv_cancel));
        assertFalse(consent.isShowing());
        assertFalse(h.app.getSharedPreferences("config", 0).contains("agree_privacy"));

        splash = launchSplash();
        consent = ShadowDialog.getLatestDialog();
        // Ticking the box first lets OK close the dialog and store agree_privacy.
        h.click(consent.findViewById(R.id.checkbox));
        h.click(consent.findViewById(R.id.tv_ok));
        assertFalse(consent.isShowing());
        assertTrue(SPUtil.getBooleanValue("agree_privacy", false));
        // After the 1600 ms fade the splash finishes and, with no login stored, LoginActivity is
        // started.
        h.idle(1600);
        assertTrue(splash.isFinishing());
        h.next(splash, LoginActivity.class);
    }

    @Test // Job 1: consent stored and logged in: no dialog, the fade leads to MainActivity
    public void consentStoredAndLoggedInGoesToMain() {
        // With both flags stored the dialog is never created, so the latest dialog is null.
        SPUtil.setBooleanValue("agree_privacy", true);
        SPUtil.setBooleanValue("login", true);
        SplashActivity splash = launchSplash();
        assertNull(ShadowDialog.getLatestDialog());
        h.idle(1600);
        h.next(splash, MainActivity.class);

        // Back while the fade runs: the destroyed splash neither asks for permissions nor routes on
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        h.idle(1600);
        assertNull(shadowOf(left.get()).peekNextStartedActivity());
    }

    @Test // Job 1: permissions missing after the fade: asked for; granted routes on, denied shows the tips
    public void permissionRequestRoutesOnGrantAndShowsTipsOnDenial() {
        SPUtil.setBooleanValue("agree_privacy", true);
        // Denying CAMERA makes it the missing permission the splash asks for after the fade.
        shadowOf(h.app).denyPermissions(Manifest.permission.CAMERA);
        SplashActivity splash = launchSplash();
        h.idle(1600);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(SplashActivity.APPLY_PERMISSION, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Takes the queued start off the list, so the peeks below see only starts caused by the
        // permission result.
        shadowOf(splash).getNextStartedActivity();
        // A denied result keeps the splash open, shows permission_tips in an alert and starts
        // nothing.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        h.idle(0);
        assertFalse(splash.isFinishing());
        assertEquals(h.app.getString(R.string.permission_tips),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // CAMERA is still denied, so the second launch asks again. This time a granted result
        // routes on, and with no stored login it goes to LoginActivity.
        splash = launchSplash();
        h.idle(1600);
        asked = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash).getNextStartedActivity();
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        h.next(splash, LoginActivity.class);
    }

    @Test // Job 2: the consent dialog opens the software licence and the privacy policy
    public void consentDialogOpensLicenceAndPolicy() {
        SplashActivity splash = launchSplash();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Each link starts its page from the splash while the consent dialog stays up.
        h.click(consent.findViewById(R.id.tv_software_license));
        Activity licence = h.next(splash, SoftwareLicenseActivity.class);
        assertTrue(((TextView) licence.findViewById(R.id.text_content)).getText().toString().startsWith("[Important hints]"));
        h.click(consent.findViewById(R.id.tv_privacy_protocol));
        Activity policy = h.next(splash, PrivacyPolicyActivity.class);
        assertTrue(textShown(policy, h.app.getString(R.string.privacy_text)));
        // Backing out of both pages leaves the dialog showing, so consent can still be given.
        h.back(licence);
        h.back(policy);
        assertTrue(licence.isFinishing() && policy.isFinishing());
        assertTrue(consent.isShowing());
    }

    @Test // Job 3: log in on the server: profile keys stored, MainActivity shown
    public void loginStoresProfileAndOpensMain() throws Exception {
        String uid = serverRegister("ann@x.org", "secret1");
        // The profile is set on the server before login, so the stored keys can be compared with
        // it.
        h.serverCall("Info", "uid=" + uid + "&gender=2&height=182&weight=75&units=2&step=70&birthday=1990-05-06");
        LoginActivity login = h.launch(LoginActivity.class);
        type(login, "ann@x.org", "secret1");
        h.click(login, R.id.btn_login);
        // Waits until a start is queued, then checks the toast, the keys and that login finished.
        h.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(h.app.getString(R.string.activity_login_success), ShadowToast.getTextOfLatestToast());
        assertEquals(uid, SPUtil.getStringValue("uid", null));
        assertEquals("ann@x.org", SPUtil.getStringValue("user_account", null));
        // Values are mapped on login: gender 2 is stored as sex 1 and units 2 as metric 1, while
        // height 182, weight 75, step 70 and the birthday are stored as sent.
        assertEquals(1, SPUtil.getIntValue("sex", -1));
        assertEquals("1990-05-06", SPUtil.getStringValue("birthday", null));
        assertEquals(182, SPUtil.getIntValue("height", 0));
        assertEquals(75, SPUtil.getIntValue("weight", 0));
        assertEquals(1, SPUtil.getIntValue("metric", -1));
        assertEquals(70, SPUtil.getIntValue("user_step", 0));
        assertTrue(SPUtil.getBooleanValue("login", false));
        assertTrue(login.isFinishing());
        h.next(login, MainActivity.class);
    }

    @Test // Job 3: empty field, wrong password and no network each give their message
    public void loginRefusesEmptyFieldWrongPasswordAndNoNetwork() throws Exception {
        serverRegister("ann@x.org", "secret1");
        LoginActivity login = h.launch(LoginActivity.class);
        String required = h.app.getString(R.string.error_field_required);
        // An empty email is caught locally and shown as that field's error. Once the email is set,
        // an empty password is caught the same way.
        h.click(login, R.id.btn_login);
        assertEquals(required, field(login, R.id.edit_email).getError().toString());
        type(login, "ann@x.org", "");
        h.click(login, R.id.btn_login);
        assertEquals(required, field(login, R.id.edit_password).getError().toString());

        // A wrong password reaches the server: the wait dialog closes and password_error is
        // toasted.
        type(login, "ann@x.org", "wrong12");
        h.click(login, R.id.btn_login);
        Dialog progress = ShadowDialog.getLatestDialog();
        h.await(() -> !progress.isShowing());
        assertEquals(h.app.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());

        // With the server stopped the request fails and activity_login_fail is shown.
        h.server.stop();
        type(login, "ann@x.org", "secret1");
        h.click(login, R.id.btn_login);
        awaitFailure(R.string.activity_login_fail);

        // With no active network the app refuses at once. The toast is read straight after the
        // click without waiting, and nothing is started or stored.
        ConnectivityManager cm = (ConnectivityManager) h.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        type(login, "ann@x.org", "secret1");
        h.click(login, R.id.btn_login);
        assertEquals(h.app.getString(R.string.update_dialog_no_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(SPUtil.getStringValue("uid", null));
    }

    @Test // Job 4: skip login opens MainActivity and remembers it
    public void skipLoginOpensMain() {
        LoginActivity login = h.launch(LoginActivity.class);
        // Skipping sets the login flag, which the splash uses to route to MainActivity.
        h.click(login, R.id.tv_skip);
        assertTrue(SPUtil.getBooleanValue("login", false));
        h.next(login, MainActivity.class);
    }

    @Test // Job 5: register from the login screen on the server, then MainActivity
    public void registerCreatesAccountAndOpensMain() throws Exception {
        LoginActivity login = h.launch(LoginActivity.class);
        h.click(login, R.id.tv_register);
        RegisterActivity register = h.next(login, RegisterActivity.class);
        type(register, "bob@x.org", "secret2");
        h.click(register, R.id.btn_register);
        h.await(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(h.app.getString(R.string.activity_register_success), ShadowToast.getTextOfLatestToast());
        assertEquals("bob@x.org", SPUtil.getStringValue("user_account", null));
        // The uid the app stored must be the one the server returns for the new credentials.
        assertEquals(SPUtil.getStringValue("uid", null), serverLogin("bob@x.org", "secret2"));
        h.next(register, MainActivity.class);
    }

    @Test // Job 5: a short password and a taken name are refused
    public void registerRefusesShortPasswordAndTakenName() throws Exception {
        serverRegister("bob@x.org", "secret2");
        RegisterActivity register = h.launch(RegisterActivity.class);
        // Five characters are refused locally: the field error shows and no wait dialog ever
        // opens, so no request was sent.
        type(register, "new@x.org", "12345");
        h.click(register, R.id.btn_register);
        assertEquals(h.app.getString(R.string.error_invalid_password), field(register, R.id.edit_password).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // A taken name fails on the server. The old account keeps its password, so logging in with
        // the new one returns null.
        type(register, "bob@x.org", "other12");
        h.click(register, R.id.btn_register);
        Dialog progress = ShadowDialog.getLatestDialog();
        h.await(() -> !progress.isShowing());
        assertEquals(h.app.getString(R.string.activity_register_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).peekNextStartedActivity());
        assertNull(serverLogin("bob@x.org", "other12"));

        h.server.stop();
        type(register, "new@x.org", "secret3");
        h.click(register, R.id.btn_register);
        awaitFailure(R.string.activity_register_fail);
    }

    @Test // Job 6: reset a forgotten password from the login screen; an unknown name is refused
    public void resetPasswordFromLoginScreen() throws Exception {
        serverRegister("ann@x.org", "secret1");
        LoginActivity login = h.launch(LoginActivity.class);
        h.click(login, R.id.tv_forget_password);
        PasswordRetrievalActivity reset = h.next(login, PasswordRetrievalActivity.class);
        // An unknown name fails and the screen stays open for another try.
        field(reset, R.id.edit_email).setText("nobody@x.org");
        h.click(reset, R.id.btn_reset_password);
        Dialog progress = ShadowDialog.getLatestDialog();
        h.await(() -> !progress.isShowing());
        assertEquals(h.app.getString(R.string.password_reset_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());

        // A known name succeeds: the screen finishes, and the old password no longer logs in.
        field(reset, R.id.edit_email).setText("ann@x.org");
        h.click(reset, R.id.btn_reset_password);
        h.await(reset::isFinishing);
        assertEquals(h.app.getString(R.string.password_reset_success), ShadowToast.getTextOfLatestToast());
        assertNull(serverLogin("ann@x.org", "secret1"));

        // A fresh screen with the server stopped shows the failure and stays open.
        h.server.stop();
        PasswordRetrievalActivity again = h.launch(PasswordRetrievalActivity.class);
        field(again, R.id.edit_email).setText("ann@x.org");
        h.click(again, R.id.btn_reset_password);
        awaitFailure(R.string.password_reset_fail);
        assertFalse(again.isFinishing());
    }

    private SplashActivity launchSplash() {
        // Launches the splash with a MAIN intent in the launcher category, as a start from the
        // home screen would.
        return h.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(h.app, SplashActivity.class));
    }

    /**
     * Fields on the login, register and reset screens share the edit_email and edit_password ids,
     * so one lookup serves all three.
     */
    private static EditText field(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Sets both fields directly rather than through key events.
     */
    private static void type(Activity a, String email, String password) {
        field(a, R.id.edit_email).setText(email);
        field(a, R.id.edit_password).setText(password);
    }

    private static boolean textShown(Activity a, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the
        // string, not only exact matches.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The request just sent fails: its wait dialog closes and the message shows. */
    private void awaitFailure(int message) throws Exception {
        // Must run right after the click that opened the wait dialog, or the latest dialog may be
        // a different one.
        Dialog waiting = ShadowDialog.getLatestDialog();
        h.await(() -> !waiting.isShowing());
        assertEquals(h.app.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private String serverRegister(String name, String pwd) throws Exception {
        // Registers through the harness, fails the test with the server's reply unless it begins
        // with code 0, and returns the uid from that reply.
        String reply = h.serverCall("register", "name=" + name + "&pwd=" + pwd);
        assertTrue(reply, reply.startsWith("{\"code\":0"));
        return uidOf(reply);
    }

    /** The account's uid when the server accepts the login, else null. */
    private String serverLogin(String name, String pwd) throws Exception {
        return uidOf(h.serverCall("login", "name=" + name + "&pwd=" + pwd));
    }

    private static String uidOf(String reply) {
        // Pulls the digit string after "uid": out of a reply; for example {"code":0,"uid":"42"}
        // gives 42. A reply without it gives null, which serverLogin reports as a refused login.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"uid\":\"(\\d+)\"").matcher(reply);
        return m.find() ? m.group(1) : null;
    }
}
