/*
 * Checks under Robolectric that the manifest's App is the running application, and that its
 * startup has already set the static BLE, database and preference objects.
 */
package com.evvivo.goband;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.evvivo.goband.db.DBManger;
import com.vise.baseble.BleManager;
import com.vise.baseble.db.DBTools;
import com.vise.baseble.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void applicationFromManifestStartsBandLayerPreferencesAndDatabases() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertNotNull(BleManager.bleManager);
        assertNotNull(BleManager.viseBluetooth);
        assertNotNull(DBTools.dbTools);
        assertNotNull(DBManger.dbManger);
        // The write and the read pass only because startup already ran SPUtil.getInstance; without
        // it the static preferences field would still be null.
        SPUtil.setStringValue("uid", "42");
        assertTrue("42".equals(SPUtil.getStringValue("uid", null)));
    }
}
