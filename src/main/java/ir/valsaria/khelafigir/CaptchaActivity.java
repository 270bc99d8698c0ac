/*
 * Drives a hidden WebView through a two-page web form. It loads the captcha page, injects the
 * stored Globals.Code into the form and copies the captcha image onto a canvas, then shows that
 * image natively so the user can type the answer. The answer is written back into the page and the
 * form button is clicked. When the result page finishes loading, injected JavaScript scrapes its
 * table into a JSON string, which is put in Globals.Data before DetailActivity starts. One
 * ProgressDialog, created in onCreate and captured by every callback, covers each wait.
 */
package ir.valsaria.khelafigir;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.thekhaeng.pushdownanim.PushDownAnim;

import org.json.JSONObject;

import ir.valsaria.khelafigir.Logic.Globals;
import ir.valsaria.khelafigir.Logic.MyWebChromeClient;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CaptchaActivity extends AppCompatActivity {
    /**
     * Makes the image and input setup run once per activity instance, because onPageFinished can
     * fire again for the captcha page, for example after a submit returns there.
     */
    public Boolean loaded = false;
    WebView web;
    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context so Calligraphy applies its configured font to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha);

        // The same dialog is reused for the page load and for each submit, and is dismissed only
        // by a script result or a load error.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("لطفا منتظر بمانید ...");
        dialog.setCancelable(false);
        dialog.show();
        web = findViewById(R.id.web);
        // JavaScript must be on because every read and write of the page goes through
        // evaluateJavascript. DOM storage is enabled for the page's own scripts.
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        // The page itself is never shown; the user sees only the native captcha image, the input
        // field and the buttons.
        web.setVisibility(View.GONE);

        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        web.setWebChromeClient(myWebChromeClient);
        web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps each navigation inside this WebView so the result page also reaches
                // onPageFinished below.
                view.loadUrl(url);
                return true;
            }
            // Acts only on two exact URLs, the captcha page and the result page; any other
            // finished page does nothing. Because the match is exact, a different query string is
            // not handled.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


                // http://estelam.rahvar120.ir/index.jsp?siteid=1&fkeyid=&siteid=1&pageid=2371666    captcha page
                //   http://estelam.rahvar120.ir/index.jsp?siteid=1&fkeyid=&siteid=1&pageid=2542     showing page
                if(url.equals("http://estelam.rahvar120.ir/index.jsp?siteid=1&fkeyid=&siteid=1&pageid=2371666")) {
                    // JSONObject.quote turns the value into a valid JS string literal, even when
                    // it contains quotes. This script also appends a 200x110 canvas to PrintArea.
                    // The next script draws into that canvas, so it must run after this one.
                    view.evaluateJavascript("(function() { " +
                            "document.getElementById('hashtraghami').value=" + JSONObject.quote(String.valueOf(Globals.Code)) + ";" +
                            "var para = document.createElement('canvas');" +
                            "para.setAttribute('id', 'myCanvas');" +
                            "para.setAttribute('width', '200');" +
                            "para.setAttribute('height', '110');" +
                            "var element = document.getElementById('PrintArea');" +
                            "element.appendChild(para);" +
                            "})()", null);

                    // If PrintArea contains the fixed error text, the script returns 'wrong!'.
                    // Otherwise it draws capimg scaled onto the canvas and returns a JPEG data URL
                    // at full quality. The value arrives JSON-encoded, for example "\"wrong!\""
                    // with the quotes included, which is why contains is used rather than equals.
                    web.evaluateJavascript("(function() { var printara = document.getElementById('PrintArea').innerText; if(printara.includes('متن درون تصویر اشتباه وارد شده است!')){ return 'wrong!'; } else { var c = document.getElementById('myCanvas'); var ctx = c.getContext('2d'); var img = document.getElementById('capimg'); ctx.drawImage(img, 0, 0, c.width, c.height); var fullQuality = c.toDataURL('image/jpeg', 1.0); if(fullQuality.length==0 || fullQuality==null){ return 0; } else{ return fullQuality;}}})();",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String capcha) {

                                    // A JS null or undefined result arrives as the string "null".
                                    // A result of 0 passes this check but matches neither branch,
                                    // so the dialog closes and no image is shown.
                                    if (capcha != null && !capcha.equals("null")) {
                                        dialog.dismiss();
                                        if (capcha.contains("wrong!")){
                                            Toast.makeText(CaptchaActivity.this, "تصویر امنیتی اشتباه وارد شده است!", Toast.LENGTH_SHORT).show();
                                            // Restarting the activity reloads the captcha page
                                            // from scratch, which gives a new image and resets
                                            // loaded.
                                            Intent i = new Intent(CaptchaActivity.this, CaptchaActivity.class);
                                            startActivity(i);
                                            finish();
                                        } else if (capcha.contains("data:image")){
                                            if(!loaded) {
                                                loaded = true;
                                                // Removes the data URL prefix so the rest of the
                                                // string is decoded as the Base64 JPEG body.
                                                capcha = capcha.replace("data:image/jpeg;base64,", "");
                                                ImageView captcha = findViewById(R.id.captchapic);
                                                byte[] decodedString = Base64.decode(capcha.getBytes(), Base64.DEFAULT);
                                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                                captcha.setImageBitmap(decodedByte);
                                                final EditText editText = findViewById(R.id.barcodeEdt);
                                                // Pressing Enter in the field submits in the same
                                                // way as the next button below.
                                                editText.setOnKeyListener(new View.OnKeyListener() {
                                                    @Override
                                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                                                            // Rejects input that is empty or shorter than 4
                                                            // characters; matches("") is true only for the empty
                                                            // string.
                                                            if (editText.getText().toString().matches("") || editText.getText().toString().length()<4) {
                                                                editText.setError("لطفا کد امنیتی را به درستی وارد نمایید");
                                                            } else {
                                                                dialog.setMessage("لطفا منتظر بمانید ...");
                                                                dialog.setCancelable(false);
                                                                dialog.show();
                                                                // Quoting the user's text keeps it a single JS
                                                                // string literal. Clicking btn submits the form, and
                                                                // the next page load comes back through
                                                                // onPageFinished.
                                                                web.evaluateJavascript("(function() { document.getElementById('capcha').value=" + JSONObject.quote(editText.getText().toString()) + ";document.getElementById('btn').click();})()", null);
                                                            }
                                                            // Consumes only the Enter key-down. Enter key-up and
                                                            // every other key return false and get default
                                                            // handling.
                                                            return true;
                                                        }
                                                        return false;
                                                    }
                                                });

                                                // Applies the same length check and submit script as
                                                // the Enter handler, so a change to one should be
                                                // made to both.
                                                PushDownAnim.setPushDownAnimTo(findViewById(R.id.nextbtn))
                                                        .setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {

                                                                if (editText.getText().toString().matches("") || editText.getText().toString().length()<4) {
                                                                    editText.setError("لطفا کد امنیتی را به درستی وارد نمایید");
                                                                } else {
                                                                    dialog.setMessage("لطفا منتظر بمانید ...");
                                                                    dialog.setCancelable(false);
                                                                    dialog.show();
                                                                    web.evaluateJavascript("(function() { document.getElementById('capcha').value=" + JSONObject.quote(editText.getText().toString()) + ";document.getElementById('btn').click();})()", null);
                                                                }
                                                            }
                                                        });
                                            }
                                        }
                                    }
                                }
                            });
                }  else if(url.equals("http://estelam.rahvar120.ir/index.jsp?siteid=1&fkeyid=&siteid=1&pageid=2542")) {
                    // Starts from row 1 and child 1 of each TR. The non-blank cell at index j is
                    // stored under headers[(j-3)/2]; for example, j=3 gives 'sharh' and j=25 gives
                    // 'ghid'. Every 12 stored cells make one record in RECORDS. The texts of p3,
                    // p4 and p5 become iran, right and left in a one-element pelak array. Double
                    // quotes are turned into single quotes, so the JSON-encoded result is that
                    // text inside one pair of double quotes.
                    web.evaluateJavascript("(function() { var trs = document.getElementsByTagName('TR');var ths = document.getElementsByTagName('TH');var all =[];var headers = ['sharh','type','code','price','region','city','indate','serial','barcode','pelak','ghshenase','ghid'];var rowData = {};var f = 0;for (var i = 1; i < trs.length; i++) {var zanyar = trs[i].childNodes;for (var j=1; j < zanyar.length; j++) {if(zanyar[j].innerText && zanyar[j].innerText!=' '){var man = (j-3)/2;rowData[headers[man]]=zanyar[j].innerText;f= f+1;if(f==12){all.push(rowData);rowData = {};f = 0;}}}}var elemname1 =document.getElementById('p3').innerText;var elemname2 =document.getElementById('p4').innerText;var elemname3 =document.getElementById('p5').innerText;rowData = {};rowData['iran']=elemname1;rowData['right']=elemname2;rowData['left']=elemname3;var last = {};last['RECORDS']=all;var newData = [];newData.push(rowData);last['pelak']=newData;var target =JSON.stringify(last);var res = target.replace(new RegExp('\"', 'g'), \"'\");return res;})();",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String data) {
                                    if (data != null && !data.equals("null")) {
                                        try {

                                            dialog.dismiss();
                                            // Globals.Data is the only handoff to DetailActivity,
                                            // and it still holds the outer pair of double quotes
                                            // added by evaluateJavascript.
                                            Globals.Data = data;
                                            Intent i = new Intent(CaptchaActivity.this, DetailActivity.class);
                                            startActivity(i);
                                            finish();
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            });
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // After a failed load, the dialog is closed and the activity stays open, so the
                // redo icon can restart it.
                dialog.dismiss();
                Toast.makeText(CaptchaActivity.this, "ارتباط با اینترنت برقرار نیست!", Toast.LENGTH_SHORT).show();
            }
        });

        // Starts a fresh instance to get a new captcha image without reusing this WebView's state.
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.redoicon))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(CaptchaActivity.this, CaptchaActivity.class);
                        startActivity(i);
                        finish();
                    }
                });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.back))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(CaptchaActivity.this, SweeperActivity.class);
                        startActivity(i);
                        finish();
                    }
                });



        //loading captcha page
        web.loadUrl("http://estelam.rahvar120.ir/index.jsp?siteid=1&fkeyid=&siteid=1&pageid=2371666");
    }
}
