/*
 * Shows the result that CaptchaActivity scraped into Globals.Data, so that field must be set
 * before this activity starts. The same string feeds KhelafiItemsAdapter for the list and is
 * parsed here to count the records, total their prices and fill four plate TextViews. When the
 * activity is created it also starts a Requests.Time task on the update view and shows an
 * AlertDialoge. If the JSON is malformed, the exception is printed and any views not yet filled
 * keep their layout text.
 */
package ir.valsaria.khelafigir;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.thekhaeng.pushdownanim.PushDownAnim;

import ir.valsaria.khelafigir.Logic.Globals;
import ir.valsaria.khelafigir.Logic.KhelafiItemsAdapter;
import ir.valsaria.khelafigir.Logic.Requests;
import ir.valsaria.khelafigir.UI.Dialoges.AlertDialoge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DetailActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }
    /**
     * Returns null for null or empty input; for example "12" gives "1" and "1" gives "".
     */
    public static String removeLastCharacter(String str) {
        String result = null;
        if ((str != null) && (str.length() > 0)) {
            result = str.substring(0, str.length() - 1);
        }
        return result;
    } //حذف اخرین کاراکتر رشته
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        TextView updatetime =  findViewById(R.id.update);
        Requests.Time time = new Requests.Time(updatetime,false);
        time.execute();

        AlertDialoge alertDialoge = new AlertDialoge(this);
        alertDialoge.show();

        try {
            RecyclerView recyclerView = findViewById(R.id.recycleview);
            KhelafiItemsAdapter adapter = new KhelafiItemsAdapter(this,Globals.Data);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            String jsonData = Globals.Data;
            // The stored text is single-quoted JSON wrapped in a pair of double quotes. The
            // replace turns that outer pair into single quotes, and the two substrings then strip
            // them. org.json accepts single-quoted strings, so the remainder parses as is.
            jsonData = jsonData.replaceAll("\"","'");
            jsonData = jsonData.substring(1);
            jsonData = jsonData.substring(0,jsonData.length()-1);
            int total = 0;
            int count = 0;
            JSONObject jsonObj = new JSONObject(jsonData);
            JSONArray recordsarr = jsonObj.getJSONArray("RECORDS");
            for (int i = 0; i < recordsarr.length(); i++) {
                JSONObject c = recordsarr.getJSONObject(i);
                // A price that is missing or not a plain integer adds nothing to the total, but
                // its record is still counted.
                try{
                total = total + Integer.parseInt(c.getString("price"));}catch (Exception e){}
                count = count + 1;
            }
            TextView faghare =  findViewById(R.id.faghare);
            TextView sum = findViewById(R.id.sum);
            faghare.setText(count + " فقره ");
            // The total is passed through Globals.setPrice as a string before the unit suffix is
            // added.
            sum.setText(Globals.setPrice(String.valueOf(total))+ " ریال ");

            TextView code = findViewById(R.id.code);
            TextView first = findViewById(R.id.firstsection);
            TextView second = findViewById(R.id.secondsection);
            TextView vasati = findViewById(R.id.vasati);
            JSONArray pelak = jsonObj.getJSONArray("pelak");
            // If pelak had several elements, the last one would set the views; the scraper always
            // builds exactly one.
            for (int y = 0; y < pelak.length(); y++) {
                JSONObject c = pelak.getJSONObject(y);
                code.setText(c.getString("iran"));
                first.setText(c.getString("left").substring(1)); //حذف یه کاراکتر از سمت چپ عدد
                // For example, a left value of "12345" gives "2345" for first and "123" for
                // vasati.
                vasati.setText(removeLastCharacter(removeLastCharacter(c.getString("left")))); // حذف 2 تا کاراکتر از سمت راست عدد
                second.setText(c.getString("right"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.back))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(DetailActivity.this, SweeperActivity.class);
                        startActivity(i);
                        finish();
                    }
                });
    }
}
