/*
 * Startup screen that waits 1.2 seconds, then checks connectivity and asks a country-lookup
 * endpoint for a code. Only for "IR" does it fetch a JSON config, copy its fields into Globals and
 * move on to SweeperActivity. The chain is Country then Details, and each AsyncTask is started
 * from the main thread. No connection shows InternetDialoge, and any other code, including the
 * default "US" when the lookup fails, shows VpnDialoge; neither case leaves the splash screen.
 */
package ir.valsaria.khelafigir;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ir.valsaria.khelafigir.Logic.Globals;
import ir.valsaria.khelafigir.Logic.Internet;
import ir.valsaria.khelafigir.UI.Dialoges.InternetDialoge;
import ir.valsaria.khelafigir.UI.Dialoges.VpnDialoge;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        // Only onFinish matters; the 1000 ms tick interval is unused.
        new CountDownTimer(1200, 1000) {
            public void onTick(long millisUntilFinished) {}
            public void onFinish() {
                findViewById(R.id.splashone).setVisibility(View.GONE);
                if (Internet.isConnected()) {
                    new SplashActivity.Country().execute();
                } else {
                    InternetDialoge internetDialoge = new InternetDialoge(SplashActivity.this);
                    internetDialoge.show();
                }
            }
        }.start();
    }
    public class Details extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null when the fetch throws, and onPostExecute treats that as the signal to stop.
         */
        String responsedata;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // ignoreContentType lets Jsoup accept a non-HTML response; the body text is then
                // parsed as JSON.
                Document doc = Jsoup.connect(Globals.ConfigApi).ignoreContentType(true).get();
                responsedata = doc.body().text();
            } catch (IOException e) {
                // A failed config fetch goes straight to SweeperActivity, and the Globals config
                // fields are left untouched.
                Intent i = new Intent(SplashActivity.this, SweeperActivity.class);
                startActivity(i);
                finish();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // fetch failed; doInBackground already moved on
            if (responsedata == null) {
                return;
            }

            // A missing key throws at that line, so earlier fields are already set and later ones
            // keep their old values. The move to SweeperActivity still happens.
            try {
                JSONObject data = new JSONObject(responsedata);
                Globals.force = data.get("updateforce").toString();
                Globals.ServerVersion = data.get("updateversion").toString();
                Globals.updatelink = data.get("updatelink").toString();
                Globals.AdActive = data.get("adactive").toString();
                Globals.Adlink = data.get("adlink").toString();
                Globals.Adimage = data.get("adimage").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new CountDownTimer(2000, 1000) {
                public void onTick(long millisUntilFinished) {}
                public void onFinish() {
                    Intent i = new Intent(SplashActivity.this, SweeperActivity.class);
                    startActivity(i);
                    finish();
                }
            }.start();
        }
    }
    public class Country extends AsyncTask<Void, Void, Void>{

        /**
         * Remains "US" when the lookup throws, so a failed lookup is handled as a non-IR country.
         */
        String code = "US";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Document doc = Jsoup.connect(Globals.CountryApi).get();
                code = doc.body().text();
            } catch (IOException e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The check is exact and case-sensitive; only "IR" continues to the config fetch.
            if(code.equals("IR")){

                new SplashActivity.Details().execute();

            } else {

                VpnDialoge vpnDialoge = new VpnDialoge(SplashActivity.this);
                vpnDialoge.show();

            }
        }
    }



}
