/*
 * Replaces the WebView's JavaScript alert with a native dialog that cannot be cancelled, so its
 * one button is the only way out, and that button confirms the JsResult.
 */
package ir.valsaria.khelafigir.Logic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult finalRes) {
        new AlertDialog.Builder(view.getContext())
                .setMessage(message)
                .setPositiveButton("باشه",
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finalRes.confirm();
                            }
                        })
                .setCancelable(false)
                .create()
                .show();
        // Returning true means the page's alert call waits until finalRes.confirm runs.
        return true;
    }
}
