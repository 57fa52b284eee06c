/*
 * Checks that MidManager writes a mid to more than one store, and that loading skips a store whose
 * record has mid "0" and falls through to the next store holding a real mid.
 */
package com.tencent.a.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MidStoreTest {

    @Test
    public void writtenIdIsReadBackAndMidZeroIsSkipped() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the mounted state let the external store be written and read back in
        // this test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        MidManager.getInstance(app).saveMid("mid-4711");
        assertEquals("mid-4711", new SharedPreferencesMidStore(app).load().getMid());
        assertEquals("mid-4711", new ExternalStorageMidStore(app).load().getMid());

        // Store 1 (read first) now holds a record whose mid is "0": it is passed over.
        new SettingsMidStore(app).save(new MidInfo());
        assertEquals("0", new SettingsMidStore(app).load().getMid());
        // Store 1 is read first but holds "0", so the manager's answer comes from a later store.
        assertEquals("mid-4711", MidManager.getInstance(app).load().getMid());
    }
}
