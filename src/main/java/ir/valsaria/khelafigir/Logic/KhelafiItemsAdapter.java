/*
 * Shows records parsed from a JSON string in a RecyclerView. The constructor turns the input into
 * the records array, getItemCount reports its length, and each holder fills its text views from
 * the record at its position. Tapping a row's detail icon reads more fields from the same record
 * and opens detaildialoge with them. Missing or malformed fields show "-" instead of failing.
 */
package ir.valsaria.khelafigir.Logic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.thekhaeng.pushdownanim.PushDownAnim;

import ir.valsaria.khelafigir.R;
import ir.valsaria.khelafigir.UI.Dialoges.detaildialoge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KhelafiItemsAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty so the adapter reports zero rows when the RECORDS key is absent.
     */
    private JSONArray records = new JSONArray();
    private Activity activity;

    /**
     * Throws JSONException when the trimmed text is not a JSON object; input shorter than two
     * characters makes substring throw StringIndexOutOfBoundsException.
     */
    public KhelafiItemsAdapter(Activity activity,String input) throws JSONException {
        this.activity = activity;

        // The input arrives wrapped in one extra character on each side; strip them before parsing
        String modified = input.replaceAll("\"","'");
        // Double quotes were turned into single quotes, which the org.json parser still accepts,
        // so [{"RECORDS":[]}] ends up as {'RECORDS':[]}.
        modified = modified.substring(1);
        modified = modified.substring(0,modified.length() - 1);

        JSONObject jsonObject = new JSONObject(modified);
        try {
            // records keeps one JSON object per row. Rows are read by position in both bindView
            // and the click handler.
            records = jsonObject.getJSONArray("RECORDS");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false so the RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.itemdetail, viewGroup, false);

        return new ListViewHolder(itemView);

    }



    @Override
    public int getItemCount() {
        return records.length();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ListViewHolder) holder).bindView(position);
    }

    private class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView type;
        private TextView price;
        private TextView location;
        private TextView time;
        private ImageView detail;

        public ListViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.type);
            price = itemView.findViewById(R.id.price);
            location = itemView.findViewById(R.id.location);
            time = itemView.findViewById(R.id.time);
            detail = itemView.findViewById(R.id.detail);
        }
        /**
         * Each field has its own try, so one missing or bad key shows "-" only in its own view.
         */
        public void bindView(int position) {

            try {
                type.setText(records.getJSONObject(position).getString("sharh"));
            } catch (Exception e) {
                type.setText("-");
            }

            try {
                // A non-numeric price is turned into "0" by setPrice rather than caught here.
                price.setText(Globals.setPrice(records.getJSONObject(position).getString("price")));
            } catch (Exception e) {
                price.setText("-");
            }

            try {
                location.setText(records.getJSONObject(position).getString("city"));
            } catch (Exception e) {
                location.setText("-");
            }

            try {
                // indate is expected as two parts joined by an underscore, so "day_time" shows as
                // "day time"; with no underscore date[1] throws and "-" is shown.
                String date[] = records.getJSONObject(position).getString("indate").split("_");
                time.setText(date[0] + " " + date[1]);
            } catch (Exception e) {
                time.setText("-");
            }

            // A new listener replaces the old one on each bind, so a recycled row always opens the
            // record it currently shows.
            PushDownAnim.setPushDownAnimTo(detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // These defaults remain whenever the matching key is missing (or indate has no
                    // underscore), because the catch blocks leave the value untouched.
                    String price = "0 ریال";
                    String sharh = "-";
                    String type = "-";
                    String city = "-";
                    String region = "-";
                    String ghid = "-";
                    String ghshenase = "-";
                    String date[] = {"0", "0"};


                    try {
                        // Both this and the default end in the same suffix string; a non-numeric
                        // price yields "0" plus the suffix.
                        price = Globals.setPrice(records.getJSONObject(position).getString("price")) + " ریال ";
                    } catch (Exception e) {

                    }

                    try {
                        sharh = records.getJSONObject(position).getString("sharh");
                    } catch (Exception e) {

                    }

                    try {
                        type = records.getJSONObject(position).getString("type");
                    } catch (Exception e) {

                    }

                    try {
                        city = records.getJSONObject(position).getString("city");
                    } catch (Exception e) {

                    }

                    try {
                        region = records.getJSONObject(position).getString("region");
                    } catch (Exception e) {

                    }

                    try {
                        ghid = records.getJSONObject(position).getString("ghid");
                    } catch (Exception e) {

                    }

                    try {
                        ghshenase = records.getJSONObject(position).getString("ghshenase");
                    } catch (Exception e) {

                    }

                    try {
                        String parts[] = records.getJSONObject(position).getString("indate").split("_");
                        // Only the first two parts are kept; any further underscore-separated
                        // parts are dropped.
                        date = new String[]{parts[0], parts[1]};
                    } catch (Exception e) {

                    }

                    // Date parts are joined with a space, so the dialog shows "0 0" when indate
                    // could not be read.
                    new detaildialoge(activity, price, sharh, type, city, region, date[0] + " " + date[1], ghid, ghshenase).show();

                }
            });
        }


        @Override
        public void onClick(View view) {
        }

    }
}
