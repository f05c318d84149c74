/*
 * Exercises the user pages end to end under Robolectric. It covers the data page's charts over
 * history rows written straight into the database, the profile pickers and their stored settings,
 * and the avatar from camera or gallery. It also covers login, logout, profile upload and password
 * change against the Harness's server. Tests reach the user page through userPage, then check the
 * views (text, chart and the reflective field), SPUtil settings and the server's replies through
 * server. pick drives any picker dialog by clicking its list rows and then its done button.
 */
package com.evvivo.goband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evvivo.goband.ui.activity.LoginActivity;
import com.evvivo.goband.ui.fragment.UserFragment;
import com.evvivo.goband.utils.Util;
import com.vise.baseble.db.DBTools;
import com.vise.baseble.model.BraceletData;
import com.vise.baseble.utils.SPUtil;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserDataTest {
    /**
     * Account used by register, logIn and the direct server calls, always paired with the password
     * secret1 until the password test changes it.
     */
    private static final String NAME = "ann@example.com";

    @Rule
    public Harness h = new Harness();

    // Job 31 and the hour-23 mend: day, week, month and year charts from the synced history.
    @Test
    public void dataPageChartsTheSyncedHistoryByDayWeekMonthAndYear() throws Exception {
        // Runs the syncs started while connecting before the test writes its own rows.
        MainActivity main = h.connectedMain();
        h.runStartedSyncs();
        DateTime now = new DateTime();
        String today = now.toString("yyyyMMdd");
        // Writes 43 rows for today at ten-minute steps from 00:00 to 07:00. The hour is m/6 as two
        // digits and the tens of minutes is m%6, so m=13 gives 0210 and m=42 gives 0700. Steps are
        // 0, and the type is 17 for the first row and 21 for the last. Every third m in between
        // gets 20 and the rest get 19.
        for (int m = 0; m <= 42; m++) save(today + String.format("%02d%d0", m / 6, m % 6), 0, m == 0 ? 17 : m == 42 ? 21 : m % 3 == 0 ? 20 : 19);
        // Six more rows fill hour 23 (2300 to 2350) with 100 steps each and type 0, 600 steps in
        // all, which the day chart must show at index 22.
        for (int m = 0; m < 6; m++) save(today + "23" + m + "0", 100, 0);
        // Drawer position 3 is the data page; its fragment is looked up in content_relat.
        h.drawer(main, 3);
        View page = main.getSupportFragmentManager().findFragmentById(R.id.content_relat).getView();
        // chart reads each chart view's xValue array by reflection, so the indices here are chart
        // slots.
        assertEquals(600, chart(page, R.id.chartStep)[22]);
        assertTrue(chart(page, R.id.chartDistance)[22] > 0);
        assertEquals("2h10min", text(page, R.id.tv_sleep));
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearHeart).getVisibility());
        int heart = 0;
        for (int v : chart(page, R.id.heartChartView)) heart = Math.max(heart, v);
        assertTrue(heart > 0);
        // Slot checked for each tab. Tab 0 (day) is checked above, so its entry is unused. The
        // week slot is today's index in Util.computeDate's list, the month slot is the day of
        // month minus one and the year slot is the month minus one. For example, on 15 May the
        // month slot is 14 and the year slot is 4.
        int[] slot = {0, Util.computeDate().indexOf(today), now.getDayOfMonth() - 1, now.getMonthOfYear() - 1};
        for (int tab = 1; tab < 4; tab++) {
            // Tabs are the children of the stl view, clicked by position 1 to 3.
            h.click(((ViewGroup) page.findViewById(R.id.stl)).getChildAt(tab));
            assertTrue(chart(page, R.id.chartStep)[slot[tab]] >= 600);
            assertTrue(chart(page, R.id.chartDistance)[slot[tab]] > 0);
            // 130 is the day view's 2h10min of sleep in minutes; on every tab but day the heart
            // chart must be hidden.
            assertTrue(chart(page, R.id.chartDeepSleep)[slot[tab]] >= 130);
            assertEquals(View.GONE, page.findViewById(R.id.linearHeart).getVisibility());
        }
    }

    // Job 32: sex, birthday, height, weight, stride, units and name through the pickers, stored and shown again.
    @Test
    public void profileFieldsArePickedStoredAndShownAgain() {
        MainActivity main = h.launch(MainActivity.class);
        View page = userPage(main).getView();
        // Each entry is the layout to click followed by the row to pick in each list column of its
        // dialog. The birthday picks rows 90, 4 and 14 of three columns, which the assertions
        // below expect to come out as 15-05-1990.
        int[][] picks = {{R.id.linear_gender, 1}, {R.id.linear_birthday, 90, 4, 14}, {R.id.linear_height, 180},
                {R.id.linear_weight, 75}, {R.id.linear_step, 70}, {R.id.linear_unit, 1}};
        for (int[] p : picks) {
            h.click(page.findViewById(p[0]));
            // copyOfRange drops the layout id, leaving only the rows.
            pick(Arrays.copyOfRange(p, 1, p.length));
        }
        ((EditText) page.findViewById(R.id.tv_name)).setText("Ann");
        assertEquals(1, SPUtil.getIntValue("sex", 0));
        assertEquals("15-05-1990", SPUtil.getStringValue("birthday", null));
        assertEquals(180, SPUtil.getIntValue("height", 0));
        assertEquals(75, SPUtil.getIntValue("weight", 0));
        assertEquals(70, SPUtil.getIntValue("user_step", 0));
        assertEquals(1, SPUtil.getIntValue("metric", 0));
        assertEquals("Ann", SPUtil.getStringValue("user_name", null));
        // Leaves the user page for position 1 so userPage has to open it again before the texts
        // are read.
        h.drawer(main, 1);
        page = userPage(main).getView();
        // Expected text for each id in the same order: unit row 1 shows as US, and the numeric
        // fields gain a cm or kg suffix.
        String[] shown = {h.app.getString(R.string.female), "15-05-1990", "180 cm", "75 kg", "70 cm", "US", "Ann"};
        int[] ids = {R.id.tv_gender, R.id.tv_birthday, R.id.tv_height, R.id.tv_weight, R.id.tv_step, R.id.tv_unit, R.id.tv_name};
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(page, ids[i]));
    }

    // Job 33: avatar from the camera or the gallery, cropped and saved; the page and the drawer header show it.
    @Test
    public void avatarFromCameraOrGalleryIsSavedAndTheDrawerHeaderFollows() throws Exception {
        MainActivity main = h.launch(MainActivity.class);
        ListView drawer = main.findViewById(R.id.left_drawer);
        // The drawer's adapter before any avatar is set, kept to check that saving the avatar
        // installs a new one.
        Object header = drawer.getAdapter();
        View page = userPage(main).getView();
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Camera path: the dialog's first item must start ACTION_IMAGE_CAPTURE, and its result
        // carries the bitmap in the data extra.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, avatarFrom(main, page, 0, new Intent().putExtra("data", photo)));
        // Deleting the camera avatar proves it was written, and it means the file checked later
        // must have been written by the gallery pick.
        assertTrue(new File(SPUtil.getStringValue("img_url", "")).delete());
        // The gallery result needs a file URI to read, so the same bitmap is written as a PNG into
        // the cache dir.
        File png = new File(h.app.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(Intent.ACTION_GET_CONTENT, avatarFrom(main, page, 1, new Intent().setData(Uri.fromFile(png))));
        File avatar = new File(SPUtil.getStringValue("img_url", ""));
        assertTrue(avatar.getName().endsWith(".jpg") && avatar.length() > 0);
        // field reads the image view's private mBitmap; null would mean no image was set.
        assertNotNull(field(page.findViewById(R.id.img), "mBitmap"));
        assertNotSame(header, drawer.getAdapter());
        // Row 0 of the new adapter, built here with a null convertView, must show the avatar too.
        assertNotNull(field(drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.img), "mBitmap"));
    }

    // Job 34: logged out the button opens the login (and the password change asks for it); logged in it logs out.
    @Test
    public void loginButtonLogsInFromTheUserPageAndLogsOut() {
        String uid = register();
        // Stores height 182 on the server for this uid before logging in, so the login can be seen
        // to bring it back.
        server("Info", "uid=" + uid + "&height=182");
        MainActivity main = h.launch(MainActivity.class);
        View page = userPage(main).getView();
        assertEquals(h.app.getString(R.string.login), text(page, R.id.btn_login));
        // While logged out, the password change only shows the please_login toast.
        h.click(page.findViewById(R.id.btn_change_password));
        assertEquals(h.app.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        main = logIn(main);
        assertEquals(182, SPUtil.getIntValue("height", 0));
        page = userPage(main).getView();
        assertEquals(h.app.getString(R.string.logout), text(page, R.id.btn_login));
        h.click(page.findViewById(R.id.btn_login));
        assertNull(SPUtil.getStringValue("user_account", null));
        // After logout the height must fall back to 170, not keep the 182 from the server.
        assertEquals(170, SPUtil.getIntValue("height", 0));
        // Logout must start LoginActivity; h.next launches the started activity as that class.
        h.next(main, LoginActivity.class);
    }

    // Job 35: the profile goes to the server (Info) and comes back at the next login.
    @Test
    public void profileUploadReachesTheServer() {
        register();
        MainActivity main = logIn(h.launch(MainActivity.class));
        View page = userPage(main).getView();
        ((EditText) page.findViewById(R.id.tv_name)).setText("Ann");
        h.click(page.findViewById(R.id.linear_height));
        pick(182);
        h.click(page.findViewById(R.id.linear_unit));
        pick(1);
        h.click(page.findViewById(R.id.btn_sync_band));
        // The upload is asynchronous, so the test polls the login reply until it reports height
        // 182.
        h.until(() -> "182".equals(server("login", "name=" + NAME + "&pwd=secret1").optJSONObject("data").optString("height")));
        JSONObject data = server("login", "name=" + NAME + "&pwd=secret1").optJSONObject("data");
        // Only the name, height and unit were picked here. Gender 1, the birthday, weight 60 and
        // step 45 are what the app uploads for fields left untouched. Unit row 1 is expected to
        // upload as units 2.
        assertEquals("Ann|1|01-01-1980|60|2|45", data.optString("nickname") + "|" + data.optString("gender") + "|"
                + data.optString("birthday") + "|" + data.optString("weight") + "|" + data.optString("units") + "|" + data.optString("step"));
    }

    // Job 36: password change with its field checks (empty, too short, mismatch), then the new password logs in.
    @Test
    public void passwordChangeChecksFieldsThenChangesItOnTheServer() throws Exception {
        register();
        MainActivity main = logIn(h.launch(MainActivity.class));
        h.click(userPage(main).getView().findViewById(R.id.btn_change_password));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText old = dialog.findViewById(R.id.edit_password);
        EditText fresh = dialog.findViewById(R.id.edit_new_password);
        EditText again = dialog.findViewById(R.id.edit_new_password_again);
        // With every field empty, only the old-password field gets the required error.
        h.click(dialog.findViewById(R.id.tv_ok));
        assertEquals(h.app.getString(R.string.error_field_required), String.valueOf(old.getError()));
        // A three-letter password must be rejected as invalid.
        old.setText("abc");
        h.click(dialog.findViewById(R.id.tv_ok));
        assertEquals(h.app.getString(R.string.error_invalid_password), String.valueOf(old.getError()));
        old.setText("secret1");
        fresh.setText("newpass1");
        again.setText("newpass2");
        h.click(dialog.findViewById(R.id.tv_ok));
        assertEquals(h.app.getString(R.string.error_input_password), String.valueOf(again.getError()));
        again.setText("newpass1");
        h.click(dialog.findViewById(R.id.tv_ok));
        h.until(() -> h.app.getString(R.string.change_password_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // Code 0 is a successful login and 1 a failed one, so the new password works and the old
        // one no longer does.
        assertEquals(0, server("login", "name=" + NAME + "&pwd=newpass1").optInt("code", -1));
        assertEquals(1, server("login", "name=" + NAME + "&pwd=secret1").optInt("code", -1));

        // With the server stopped, the second change must fail on the network.
        h.server.stop();
        h.click(userPage(main).getView().findViewById(R.id.btn_change_password));
        Dialog retry = ShadowDialog.getLatestDialog();
        ((EditText) retry.findViewById(R.id.edit_password)).setText("newpass1");
        ((EditText) retry.findViewById(R.id.edit_new_password)).setText("newpass2");
        ((EditText) retry.findViewById(R.id.edit_new_password_again)).setText("newpass2");
        h.click(retry.findViewById(R.id.tv_ok));
        // After the click, the latest dialog is the progress dialog shown during the request;
        // await waits until it closes.
        Dialog progress = ShadowDialog.getLatestDialog();
        h.await(() -> !progress.isShowing());
        assertEquals(h.app.getString(R.string.change_password_fail), ShadowToast.getTextOfLatestToast());
        // On failure the change dialog stays open so the user can retry.
        assertTrue(retry.isShowing());
    }

    private void save(String date, int steps, int type) {
        // Every row uses Harness.MAC and the same fixed heart values; the chart test varies only
        // the date, steps and type.
        DBTools.dbTools.saveData(new BraceletData(date, Harness.MAC, steps, type, 58, 61, 59, 60, 55, 0, 0));
    }

    private static int[] chart(View page, int id) throws Exception {
        // Reads the field named xValue; the cast throws ClassCastException if it is not an int
        // array.
        return (int[]) field(page.findViewById(id), "xValue");
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField finds only fields declared on the exact runtime class, not inherited
        // ones, so target must be of the class that declares the field.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private UserFragment userPage(MainActivity main) {
        h.drawer(main, 0);
        return (UserFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_relat);
    }

    /**
     * rows holds one row per list column, in view-tree order, and each ListView gets
     * performItemClick with both position and id set to its row. Then every view whose text equals
     * done is clicked to close the picker. More list columns than rows throws
     * ArrayIndexOutOfBoundsException.
     */
    private void pick(int... rows) {
        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        int column = 0;
        for (View v : views) {
            if (v instanceof ListView) ((ListView) v).performItemClick(null, rows[column], rows[column++]);
        }
        for (View v : views) {
            if (v instanceof TextView && h.app.getString(R.string.done).contentEquals(((TextView) v).getText())) h.click(v);
        }
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        // Depth-first with each parent before its children, so list columns come out in tree
        // order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private MainActivity logIn(MainActivity main) {
        h.click(userPage(main).getView().findViewById(R.id.btn_login));
        // The user page's login button starts LoginActivity, which h.next then launches.
        LoginActivity login = h.next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_email)).setText(NAME);
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret1");
        h.click(login, R.id.btn_login);
        // The login reply arrives asynchronously, so the test waits until the account is stored
        // before following the next started activity.
        h.until(() -> NAME.equals(SPUtil.getStringValue("user_account", null)));
        return h.next(login, MainActivity.class);
    }

    private String avatarFrom(MainActivity main, View page, int item, Intent result) {
        h.click(page.findViewById(R.id.img));
        // Item 0 of the latest MaterialDialog's list is the camera and item 1 the gallery.
        h.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(item));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Hands the result straight to main as if the picker returned RESULT_OK; settle then lets
        // the pending work finish.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, result);
        h.band.settle();
        // The action is returned so the caller can check which picker the item started.
        return pick.intent.getAction();
    }

    private String register() {
        // Returns data.uid from the reply; if the reply has no data, optJSONObject gives null and
        // the call throws NullPointerException.
        return server("register", "name=" + NAME + "&pwd=secret1").optJSONObject("data").optString("uid");
    }

    /** Info takes its fields as a query; register and login (with the password) as a POST form. */
    private JSONObject server(String call, String fields) {
        try {
            return new JSONObject(h.serverCall(call, fields));
        } catch (Exception e) {
            // Wraps parse and network failures unchecked so callers and lambdas need not declare
            // them.
            throw new IllegalStateException(e);
        }
    }

}
