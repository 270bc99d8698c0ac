/*
 * Drives CaptchaActivity under Robolectric by playing the page its WebView would load. A test
 * fires onPageFinished for a URL, then feeds a JSON-quoted value to the callback of the last
 * script the activity evaluated. Globals.Code is set before the activity is built, so the first
 * script fills the form's barcode field with it. ScriptsWebView records every script, which lets
 * the tests read the first one and count how many have run. The URL reported to onPageFinished
 * tells the activity whether the captcha page or the result page finished.
 */
package ir.valsaria.khelafigir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import ir.valsaria.khelafigir.Logic.Globals;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView loads no page: each test plays the page's part through its shadow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CaptchaActivityTest.ScriptsWebView.class)
public class CaptchaActivityTest {

    /**
     * The activity loads this URL first. Reporting it to onPageFinished makes the activity treat
     * the returned value as the captcha image, or as a wrong answer.
     */
    static final String CAPTCHA_PAGE = "http://estelam.rahvar120.ir/index.jsp?siteid=1&fkeyid=&siteid=1&pageid=2371666";
    /**
     * Reporting this URL makes the activity take the returned value as the records and move on to
     * DetailActivity.
     */
    static final String RESULT_PAGE = "http://estelam.rahvar120.ir/index.jsp?siteid=1&fkeyid=&siteid=1&pageid=2542";

    /** Keeps every script the app evaluates, where ShadowWebView keeps only the last. */
    @Implements(WebView.class)
    public static class ScriptsWebView extends ShadowWebView {
        /**
         * The list is static because Robolectric creates the shadow itself. openInquiry clears it
         * so that counts don't carry over from one test to the next.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling super keeps ShadowWebView's last-script and callback bookkeeping, which
            // pageReturns and lastScript read.
            super.evaluateJavascript(script, callback);
        }
    }

    private CaptchaActivity activity;
    private WebView web;

    @Before
    public void openInquiry() {
        ScriptsWebView.scripts.clear();
        // Set before setup(), because the activity puts this code into its first script, the one
        // the first test finds at scripts.get(0).
        Globals.Code = "1234567";
        activity = Robolectric.buildActivity(CaptchaActivity.class).setup().get();
        web = activity.findViewById(R.id.web);
    }

    /** The page at url finishes loading, and its script returns value, JSON-quoted. */
    private void pageReturns(String url, String value) {
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The value is wrapped in double quotes, the form in which evaluateJavascript reports a
        // JavaScript string result.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + value + "\"");
    }

    private String captcha() {
        // The image is a 200x110 JPEG sent as a base64 data URL. The first test later finds width
        // 200 on the ImageView's bitmap, which shows the activity decoded it.
        Bitmap bitmap = Bitmap.createBitmap(200, 110, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        return "data:image/jpeg;base64," + Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
    }

    private String lastScript() {
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void answeredCaptchaHandsTheRecordsToTheResults() {
        assertEquals(CAPTCHA_PAGE, shadowOf(web).getLastLoadedUrl());
        pageReturns(CAPTCHA_PAGE, captcha());
        assertTrue(ScriptsWebView.scripts.get(0).contains("getElementById('hashtraghami').value=\"1234567\""));
        ImageView pic = activity.findViewById(R.id.captchapic);
        assertEquals(200, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());

        EditText answer = activity.findViewById(R.id.barcodeEdt);
        answer.setText("ab12");
        activity.findViewById(R.id.nextbtn).performClick();
        // The button and the Enter key both submit. Each writes the typed answer into the page's
        // capcha field through a new script.
        assertTrue(lastScript().contains("getElementById('capcha').value=\"ab12\""));
        answer.setText("cd34");
        answer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(lastScript().contains("getElementById('capcha').value=\"cd34\""));

        // The page's JSON uses single quotes. Globals.Data keeps the outer double quotes, the form
        // DetailActivityTest's open() builds.
        String records = "{'RECORDS':[],'pelak':[{'iran':'11','right':'345','left':'ب12'}]}";
        pageReturns(RESULT_PAGE, records);
        assertEquals("\"" + records + "\"", Globals.Data);
        assertEquals(DetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongOrShortAnswersAndPageTroublesAreHandled() {
        pageReturns(CAPTCHA_PAGE, captcha());
        EditText answer = activity.findViewById(R.id.barcodeEdt);
        // "ab1" has three characters and is refused, while the four-character "ab12" above went
        // through. Neither the button nor Enter submits it: the field gets an error and the script
        // count stays at the 2 run for the captcha page.
        answer.setText("ab1");
        activity.findViewById(R.id.nextbtn).performClick();
        answer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertNotNull(answer.getError());
        assertEquals(2, ScriptsWebView.scripts.size());

        // A value that isn't an image, coming back from the captcha page, is taken as a wrong
        // answer: the activity shows a toast and starts itself again.
        pageReturns(CAPTCHA_PAGE, "wrong!");
        assertEquals("تصویر امنیتی اشتباه وارد شده است!", ShadowToast.getTextOfLatestToast());
        assertEquals(CaptchaActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Code -2 is WebViewClient.ERROR_HOST_LOOKUP. A load error gives the no-connection toast.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", CAPTCHA_PAGE);
        assertEquals("ارتباط با اینترنت برقرار نیست!", ShadowToast.getTextOfLatestToast());

        boolean[] confirmed = {false};
        // The JsResult listener records whether the alert was confirmed. Idling the main looper
        // lets the button's click run before the check.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        // onJsAlert returns true, so the activity shows the site's message in its own AlertDialog
        // instead of leaving it to the WebView.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, CAPTCHA_PAGE, "پیام سایت", result));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("پیام سایت", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);

        // redoicon starts the captcha screen again, and back returns to SweeperActivity.
        activity.findViewById(R.id.redoicon).performClick();
        assertEquals(CaptchaActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.back).performClick();
        assertEquals(SweeperActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
