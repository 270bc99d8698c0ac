/*
 * Exercises both ViewPager pages of SweeperActivity against the local server. Page 0 takes a
 * barcode and opens CaptchaActivity, and shows the update time and the ad. Page 1 saves, opens and
 * deletes named serials stored through DataRetirve. startServer sets the globals the main page
 * reads when it is built. page() builds a fresh activity each time and stores it where started()
 * reads it. The update test relies on Globals.showed lasting from one activity to the next.
 */
package ir.valsaria.khelafigir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ir.valsaria.khelafigir.Logic.DataRetirve;
import ir.valsaria.khelafigir.Logic.Globals;
import ir.valsaria.khelafigir.UI.Dialoges.HelperDialoge;
import ir.valsaria.khelafigir.UI.Dialoges.UpdateDialoge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SweeperActivityTest {

    private StandInServer server;
    private SweeperActivity activity;

    @Before
    public void startServer() throws Exception {
        server = Host.start("IR");
        // ServerVersion "2" keeps the update dialog away in the tests that don't set it. The
        // update test raises it to "3" to make the dialog appear.
        Globals.ServerVersion = "2";
        Globals.AdActive = "1";
        // The ad image and link both come from the server, so the main page can load the image and
        // a click opens the link.
        Globals.Adimage = server.url() + "/ad.png";
        Globals.Adlink = server.url() + "/ad";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private View page(int position) {
        // Each call replaces activity, so started() always reads from the latest one.
        activity = Robolectric.buildActivity(SweeperActivity.class).setup().get();
        // The pager's child index is used as the page position. Both pages are built at setup
        // because ViewPager keeps one neighbouring page by default.
        return ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(position);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainPageOpensTheInquiryForABarcode() throws Exception {
        View page = page(0);
        TextView updatedate = page.findViewById(R.id.updatedate);
        ImageView ad = page.findViewById(R.id.imageads);
        // The main page shows the config's update time after a caption. The time arrives from a
        // background fetch, so it is polled.
        assertTrue(Host.until(() -> updatedate.getText().toString().equals("آخرین بروزرسانی: 1405/09/27")));
        assertTrue(Host.until(() -> ad.getDrawable() != null));
        ad.performClick();
        assertEquals(Globals.Adlink, started().getDataString());

        page.findViewById(R.id.helper).performClick();
        Dialog helper = ShadowDialog.getLatestDialog();
        assertTrue(helper instanceof HelperDialoge && helper.isShowing());
        helper.findViewById(R.id.ok).performClick();
        assertFalse(helper.isShowing());

        ((EditText) page.findViewById(R.id.barcodeEdt)).setText("1234567");
        page.findViewById(R.id.nextbtn).performClick();
        assertEquals("1234567", Globals.Code);
        assertEquals(CaptchaActivity.class.getName(), started().getComponent().getClassName());

        page.findViewById(R.id.nextactivity).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void savedSerialsAreAddedOpenedAndDeleted() throws Exception {
        View page = page(1);
        EditText name = page.findViewById(R.id.name);
        EditText serial = page.findViewById(R.id.serial);
        RecyclerView list = page.findViewById(R.id.recycleview);
        name.setText("پراید");
        serial.setText("7654321");
        page.findViewById(R.id.add).performClick();
        // A successful save clears both fields and shows a toast.
        assertEquals("", name.getText().toString());
        assertEquals("", serial.getText().toString());
        assertEquals("سریال با موفقیت ذخیره شد", ShadowToast.getTextOfLatestToast());
        // The list shows the new row only after a clock step.
        Host.run(100);
        View row = list.getChildAt(0);
        // In a saved row, the code view holds the name and the date view holds the serial.
        assertEquals("پراید", ((TextView) row.findViewById(R.id.code)).getText().toString());
        assertEquals("7654321", ((TextView) row.findViewById(R.id.date)).getText().toString());

        // Tapping a row sets Globals.Code to its serial and opens the inquiry, just as the main
        // page's button does.
        row.performClick();
        assertEquals("7654321", Globals.Code);
        assertEquals(CaptchaActivity.class.getName(), started().getComponent().getClassName());

        // The row's icon deletes the serial. The list and DataRetirve.Count both fall to 0.
        row.findViewById(R.id.icon).performClick();
        Host.run(100);
        assertEquals(0, list.getChildCount());
        assertEquals(0, DataRetirve.Count(activity));

        page.findViewById(R.id.nextactivity).performClick();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void shortOrEmptyInputShowsTheErrorAndGoesNowhere() {
        View main = page(0);
        EditText barcode = main.findViewById(R.id.barcodeEdt);
        // An empty barcode and a six-digit one both fail: the field gets an error and nothing is
        // started. setError(null) clears the previous round's error so that each round's check
        // stands on its own.
        for (String text : new String[] {"", "123456"}) {
            barcode.setText(text);
            barcode.setError(null);
            main.findViewById(R.id.nextbtn).performClick();
            assertNotNull(barcode.getError());
            assertNull(started());
        }

        View saved = ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(1);
        EditText name = saved.findViewById(R.id.name);
        EditText serial = saved.findViewById(R.id.serial);
        // With a valid serial but no name, only the name field gets an error.
        serial.setText("1234567");
        saved.findViewById(R.id.add).performClick();
        assertNotNull(name.getError());
        assertNull(serial.getError());
        name.setText("پراید");
        // A six-digit serial is refused even with a name, and nothing is stored.
        serial.setText("123456");
        saved.findViewById(R.id.add).performClick();
        assertNotNull(serial.getError());
        assertEquals(0, DataRetirve.Count(activity));
    }

    @Test
    public void updateDialogeShowsOnceAndOnlyLetsGoWhenNotForced() {
        Globals.ServerVersion = "3";
        Globals.force = "1";
        // showed is reset to 0 so the dialog may appear in this activity. AdActive "0" hides the
        // ad image.
        Globals.showed = 0;
        Globals.AdActive = "0";
        View main = page(0);
        assertEquals(View.GONE, main.findViewById(R.id.imageads).getVisibility());
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced instanceof UpdateDialoge && forced.isShowing());
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.findViewById(R.id.cancel).getVisibility());
        forced.findViewById(R.id.ok).performClick();
        assertEquals(Globals.updatelink, started().getDataString());

        // A second build with force still "1" shows no new dialog: the same dialog is still the
        // latest one.
        page(0);
        assertSame(forced, ShadowDialog.getLatestDialog());

        Globals.force = "0";
        // Resetting showed lets the dialog appear again. With force "0" it can be cancelled, and
        // its cancel button dismisses it.
        Globals.showed = 0;
        page(0);
        Dialog optional = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(optional).isCancelable());
        optional.findViewById(R.id.cancel).performClick();
        assertFalse(optional.isShowing());
    }
}
