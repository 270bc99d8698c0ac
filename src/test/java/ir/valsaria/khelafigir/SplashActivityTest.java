/*
 * Covers SplashActivity's start-up paths. Host points the ping host, country check and config
 * addresses at a local server. Each test first waits out the splash image, visible at setup and
 * GONE after 1.2 s of clock, then checks one outcome. The outcomes are: the main screen after the
 * config is read, the main screen at once when the config fails, InternetDialoge when the ping
 * host can't be reached, and VpnDialoge for a country other than IR.
 */
package ir.valsaria.khelafigir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import ir.valsaria.khelafigir.Logic.Globals;
import ir.valsaria.khelafigir.UI.Dialoges.InternetDialoge;
import ir.valsaria.khelafigir.UI.Dialoges.VpnDialoge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private StandInServer server;

    @After
    public void stopServer() {
        // The no-connection test never starts a server, so server can be null here.
        if (server != null) {
            server.stop();
        }
    }

    private SplashActivity launchPastSplash() throws InterruptedException {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splashone).getVisibility());
        Host.run(1200);
        assertEquals(View.GONE, activity.findViewById(R.id.splashone).getVisibility());
        return activity;
    }

    @Test
    public void inIranReadsTheConfigThenOpensTheMainScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Khelafigir);
        server = Host.start("IR");
        // AdActive starts at "0" so that the wait below can pass only once the config has been
        // read and applied.
        Globals.AdActive = "0";
        SplashActivity activity = launchPastSplash();
        assertTrue(Host.until(() -> Globals.AdActive.equals("1")));
        assertEquals(server.url() + "/ad.png", Globals.Adimage);
        assertEquals("0", Globals.force);
        // SweeperActivity isn't started as soon as the config arrives. It needs further clock
        // time, and 2 s here is enough.
        Host.run(2000);
        assertEquals(SweeperActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedConfigFetchOpensTheMainScreenAtOnce() throws Exception {
        server = Host.start("IR");
        // A path the server doesn't serve makes the config fetch fail, and the main screen then
        // opens without that extra delay.
        Globals.ConfigApi = server.url() + "/missing";
        SplashActivity activity = launchPastSplash();
        assertTrue(Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(SweeperActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutConnectionShowsInternetDialoge() throws Exception {
        // A host under .invalid never resolves, so the connection check fails without any server
        // running.
        Globals.PingHost = "nohost.invalid";
        launchPastSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InternetDialoge && dialog.isShowing());
    }

    @Test
    public void outsideIranShowsVpnDialogeWhoseRetryStartsTheSplashAgain() throws Exception {
        server = Host.start("US");
        SplashActivity activity = launchPastSplash();
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() instanceof VpnDialoge));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        // Retry dismisses the dialog, finishes this splash and starts a new SplashActivity.
        assertTrue(!dialog.isShowing() && activity.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
