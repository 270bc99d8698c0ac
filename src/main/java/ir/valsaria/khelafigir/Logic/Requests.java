package ir.valsaria.khelafigir.Logic;

import android.os.AsyncTask;
import android.widget.TextView;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Requests {

    /**
     * Reads the config's updatetime into the view, after a caption on the main page. A failed
     * fetch or bad JSON leaves the view's text as it was.
     */
    public static class Time extends AsyncTask<Void, Void, Void> {
        String updatetime;
        private TextView view;
        private boolean main;

        public Time(TextView view, boolean main) {
            this.view = view;
            this.main = main;
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Document doc = Jsoup.connect(Globals.ConfigApi).ignoreContentType(true).get();
                updatetime = new JSONObject(doc.body().text()).get("updatetime").toString();
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (updatetime == null) {
                return;
            }
            view.setText(main ? "آخرین بروزرسانی: " + updatetime : updatetime);
        }
    }
}
