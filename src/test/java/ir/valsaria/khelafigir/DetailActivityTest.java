/*
 * Checks DetailActivity against records placed in Globals.Data, in the JSON-quoted form
 * CaptchaActivity leaves there. The server from Host.start answers the fetch that fills the update
 * view. open() sets the data, builds the activity and runs the clock for 100 ms so that background
 * work can settle. The h800dp qualifier makes the screen tall enough for both rows to be laid out,
 * so tests can read them as RecyclerView children.
 */
package ir.valsaria.khelafigir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.valsaria.khelafigir.Logic.Globals;
import ir.valsaria.khelafigir.UI.Dialoges.AlertDialoge;
import ir.valsaria.khelafigir.UI.Dialoges.detaildialoge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** A phone's height, so that both records fit on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class DetailActivityTest {

    /**
     * The plate's parts end up split across four views of the results screen; see the asserts on
     * code, firstsection, vasati and secondsection.
     */
    private static final String PLATE = "'pelak':[{'iran':'11','right':'345','left':'ب12'}]";

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Country "IR" keeps the server acting as if reached from inside Iran. Host also points
        // ConfigApi at it for the update-time fetch.
        server = Host.start("IR");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the results for records as CaptchaActivity hands them over: JSON-quoted. */
    private DetailActivity open(String records) throws InterruptedException {
        // The records go into the RECORDS array, and the whole object is wrapped in double quotes.
        Globals.Data = "\"{'RECORDS':[" + records + "]," + PLATE + "}\"";
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class).setup().get();
        Host.run(100);
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheRecordsWithTheirSumAndPlate() throws Exception {
        DetailActivity activity = open(
                "{'sharh':'توقف ممنوع','type':'2056','price':'500000','region':'5','city':'تهران',"
                        + "'indate':'1403/01/02_10:20','ghid':'111','ghshenase':'222'},"
                        + "{'sharh':'سرعت غیرمجاز','price':'1000000','city':'کرج','indate':'1403/02/03_08:00'}");
        View screen = activity.getWindow().getDecorView();
        // AlertDialoge is already showing over the results as soon as the activity is set up.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialoge);
        // A background fetch fills the update view, so it is polled until it shows the config's
        // time instead of being read once.
        assertTrue(Host.until(() -> text(screen, R.id.update).equals("1405/09/27")));
        // The count ends with a trailing space. The sum adds the prices, 500000 + 1000000 =
        // 1500000, and shows them with thousands commas, the unit and a trailing space.
        assertEquals("2 فقره ", text(screen, R.id.faghare));
        assertEquals("1,500,000 ریال ", text(screen, R.id.sum));
        // For the plate, iran '11' goes to code. left 'ب12' splits into the digits "12" for
        // firstsection and the letter "ب" for vasati. right '345' goes to secondsection.
        assertEquals("11", text(screen, R.id.code));
        assertEquals("12", text(screen, R.id.firstsection));
        assertEquals("ب", text(screen, R.id.vasati));
        assertEquals("345", text(screen, R.id.secondsection));

        RecyclerView list = activity.findViewById(R.id.recycleview);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("سرعت غیرمجاز", text(row, R.id.type));
        assertEquals("1,000,000", text(row, R.id.price));
        assertEquals("کرج", text(row, R.id.location));
        // The row's time shows indate with its underscore turned into a space.
        assertEquals("1403/02/03 08:00", text(row, R.id.time));

        // The first row's detail button opens detaildialoge. It shows the price with its unit and
        // the region, and its copy buttons put ghid and ghshenase on the clipboard.
        list.getChildAt(0).findViewById(R.id.detail).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof detaildialoge && detail.isShowing());
        assertEquals("500,000 ریال ", text(detail.getWindow().getDecorView(), R.id.price));
        assertEquals("5", text(detail.getWindow().getDecorView(), R.id.location));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        detail.findViewById(R.id.shenasecopy).performClick();
        assertEquals("111", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        detail.findViewById(R.id.shenasepcopy).performClick();
        assertEquals("222", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        detail.findViewById(R.id.close).performClick();
        assertFalse(detail.isShowing());

        activity.findViewById(R.id.back).performClick();
        assertEquals(SweeperActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutRecordsTheListIsEmpty() throws Exception {
        // Without a RECORDS key the list is simply empty and the activity still opens, so no clock
        // run is needed.
        Globals.Data = "\"{" + PLATE + "}\"";
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycleview)).getChildCount());
    }

    @Test
    public void aMissingKeyShowsADash() throws Exception {
        // The first record has only a price. The second has only an indate without an underscore.
        DetailActivity activity = open("{'price':'700'},{'indate':'1403/01/02'}");
        RecyclerView list = activity.findViewById(R.id.recycleview);
        // An indate without an underscore shows "-" in the row, the same as a missing one. The
        // detail dialog shows "0 0" in both cases.
        assertEquals("-", text(list.getChildAt(1), R.id.time));
        list.getChildAt(1).findViewById(R.id.detail).performClick();
        assertEquals("0 0", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.time));
        View row = list.getChildAt(0);
        assertEquals("700", text(row, R.id.price));
        // Any missing text field shows "-". The price shown is the raw value, with no commas added
        // for 700.
        assertEquals("-", text(row, R.id.type));
        assertEquals("-", text(row, R.id.location));
        assertEquals("-", text(row, R.id.time));
        row.findViewById(R.id.detail).performClick();
        View detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("-", text(detail, R.id.city));
        assertEquals("0 0", text(detail, R.id.time));
    }
}
