/*
 * Lists the serials saved in the local Items table and lets the user delete one or open
 * CaptchaActivity for it. Rows come from a DataRetirve loaded in the constructor and reloaded
 * after each delete, while getItemCount queries the table directly. The chosen serial reaches the
 * next screen through Globals.Code rather than the Intent.
 */
package ir.valsaria.khelafigir.Logic;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.thekhaeng.pushdownanim.PushDownAnim;

import ir.valsaria.khelafigir.CaptchaActivity;
import ir.valsaria.khelafigir.R;

public class SavedItemsAdapter extends RecyclerView.Adapter {

    private DataRetirve dataRetirve;
    private Activity activity;

    public SavedItemsAdapter(final Activity activity) {
        this.activity = activity;
        dataRetirve = new DataRetirve();
        dataRetirve.Data(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item, viewGroup, false);

        return new ListViewHolder(itemView, activity);

    }

    @Override
    public int getItemCount() {
        // Counts rows with a fresh query on every call; it agrees with the loaded lists only while
        // Data has been rerun after each change to the table.
        return DataRetirve.Count(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ListViewHolder) holder).bindView(position);
    }

    private class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView name;
        private TextView code;
        private ImageView close;
        private Activity activity;

        public ListViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            close = itemView.findViewById(R.id.icon);
            // View ids cross over: the view with id code shows Name and the one with id date shows
            // Serial.
            name = itemView.findViewById(R.id.code);
            code = itemView.findViewById(R.id.date);

        }

        public void bindView(int position) {


            name.setText(dataRetirve.Name.get(position));
            code.setText(dataRetirve.Serial.get(position));

            PushDownAnim.setPushDownAnimTo(close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Deletes by the row's database id, not by list position, then reloads the
                    // lists before notifyDataSetChanged so every row is rebound against the new
                    // order.
                    DBHelper.RemoveItem(dataRetirve.ID.get(position), activity);
                    Toast.makeText(activity, "سریال با موفقیت حذف شد", Toast.LENGTH_LONG).show();
                    dataRetirve.Data(activity);
                    notifyDataSetChanged();


                }
            });

            PushDownAnim.setPushDownAnimTo(itemView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Set before startActivity so the serial is already in place when the activity
                    // opens.
                    Globals.Code = dataRetirve.Serial.get(position);
                    Intent intent = new Intent(activity, CaptchaActivity.class);
                    activity.startActivity(intent);

                }
            });

        }

        @Override
        public void onClick(View view) {
        }

    }

}
