/*
 * Tests the environment check's four-of-five rule with files in a temporary folder, and that the
 * app-check entry point ends in a logged rqd_appchecked user action.
 */
package com.tencent.beacon.core;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BeaconTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void flagIsSetWhenFourOfFiveChecksHold() throws Exception {
        File text = tmp.newFile("status");
        Files.write(text.toPath(), "x\n0ff : 1\n".getBytes("UTF-8"));
        String missing = new File(tmp.getRoot(), "missing").getPath();
        // the text check and three missing files hold; the fifth path exists
        String[] paths = {text.getPath(), missing + "1", missing + "2", missing + "3", tmp.newFile("present").getPath()};
        assertTrue(EnvironmentCheck.getInstance(paths).isSatisfied());
    }

    @Test
    public void entryRunsTheCheckAndReachesUserAction() throws Exception {
        new AppCheck().report(RuntimeEnvironment.getApplication());
        // Reporting runs asynchronously, so beacon logs are scanned up to 100 times at 100 ms for
        // a debug line of the rqd_appchecked event that carries an A87 field.
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("beacon")) {
                if (item.type == Log.DEBUG && item.msg.startsWith("onUserAction rqd_appchecked") && item.msg.contains("A87=")) {
                    return;
                }
            }
            Thread.sleep(100);
        }
        // Reached only when no such line appeared within about 10 s; all beacon logs go into the
        // message.
        throw new AssertionError("no rqd_appchecked event with A87 in " + ShadowLog.getLogsForTag("beacon"));
    }
}
