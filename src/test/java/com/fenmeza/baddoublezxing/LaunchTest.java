/*
 * Launches the main screen twice and checks that the grid shows four seeded rows plus the add tile
 * both times. It also checks that the table still holds exactly four rows, so seeding happens only
 * on the first start. A second test clears the debuggable flag and expects a launch to finish the
 * activity and kill the process.
 */
package com.fenmeza.baddoublezxing;

import android.content.pm.ApplicationInfo;
import android.os.Process;

import com.fenmeza.baddoublezxing.Activity.MainActivity;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBeanSqlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

import static com.fenmeza.baddoublezxing.TestUtil.app;
import static com.fenmeza.baddoublezxing.TestUtil.gridRows;
import static com.fenmeza.baddoublezxing.TestUtil.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstStartSeedsFourRowsOnceAndTheGridShowsThemWithTheAddTile() {
        MainActivity first = launch();
        assertFalse(first.isFinishing());
        assertEquals(Arrays.asList("微信扫一扫", "支付宝扫一扫", "美团扫一扫", "打开相册", "+"), gridRows(first));

        MainActivity second = launch();
        assertEquals(Arrays.asList("微信扫一扫", "支付宝扫一扫", "美团扫一扫", "打开相册", "+"), gridRows(second));
        // A repeated seeding would leave eight rows here, so four proves the second launch added
        // nothing.
        assertEquals(4, BindBeanSqlUtil.getInstance().searchAll().size());
    }

    @Test
    public void releaseBuildWithAnotherSignatureEndsTheApp() {
        // Clearing FLAG_DEBUGGABLE on the shared application info makes the launch take the
        // release-build path.
        app().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        MainActivity main = launch();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
