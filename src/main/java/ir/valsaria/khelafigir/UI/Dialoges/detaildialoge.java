/*
 * Shows a dialog with eight text values passed to the constructor, plus buttons that copy either
 * of two identifiers to the clipboard and a close button. The constructor only stores the values,
 * and onCreate inflates the layout and fills the views. The content therefore appears only once
 * show() triggers onCreate.
 */
package ir.valsaria.khelafigir.UI.Dialoges;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.thekhaeng.pushdownanim.PushDownAnim;

import ir.valsaria.khelafigir.R;

public class detaildialoge extends Dialog implements
        View.OnClickListener {

    private Activity activity;
    /**
     * The strings are held until onCreate copies them into their matching TextViews.
     */
    private String Sprice , Sdescrb, Stype, Scity, Slocation, Stime, Sshenase, Sshenasep;

    public detaildialoge(Activity a , String price, String descrb, String type, String city, String location, String time, String shenase, String shenasep) {
        super(a);
        this.activity = a;
        this.Sprice = price;
        this.Sdescrb = descrb;
        this.Stype = type;
        this.Scity = city;
        this.Slocation = location;
        this.Stime = time;
        this.Sshenase = shenase;
        this.Sshenasep = shenasep;
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.khelafidialoge);
        // Cancelable lets the back key dismiss the dialog as well as the close button.
        setCancelable(true);
        TextView price = findViewById(R.id.price);
        TextView descrb = findViewById(R.id.descrb);
        TextView type = findViewById(R.id.type);
        TextView city = findViewById(R.id.city);
        TextView location = findViewById(R.id.location);
        TextView time = findViewById(R.id.time);
        TextView shenase = findViewById(R.id.shenase);
        TextView shenasep = findViewById(R.id.shenasep);
        price.setText(Sprice);
        descrb.setText(Sdescrb);
        type.setText(Stype);
        city.setText(Scity);
        location.setText(Slocation);
        time.setText(Stime);
        shenase.setText(Sshenase);
        shenasep.setText(Sshenasep);

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.shenasecopy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored field is copied rather than the TextView's text; both hold the same
                // value.
                setClipboard(activity, Sshenase);
                Toast.makeText(activity, "شناسه قبض با موفقیت کپی شد", Toast.LENGTH_LONG).show();
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.shenasepcopy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setClipboard(activity, Sshenasep);
                Toast.makeText(activity, "شناسه پرداخت با موفقیت کپی شد", Toast.LENGTH_LONG).show();
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close){
            dismiss();
        }
    }

    private void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "Copied Text" is only the clip's label; the copied content is the text argument.
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }
}
