/*
 * Announces a newer version using the shared dialoge layout. The ok button opens
 * Globals.updatelink through ACTION_VIEW. Globals.force decides whether the dialog can be
 * cancelled and whether its cancel button is shown. Both globals are read in onCreate when the
 * dialog is first shown, not in the constructor, so they must be set before show().
 */
package ir.valsaria.khelafigir.UI.Dialoges;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.thekhaeng.pushdownanim.PushDownAnim;

import ir.valsaria.khelafigir.Logic.Globals;
import ir.valsaria.khelafigir.R;

/**
 * Announces a new version; its button opens Globals.updatelink. When Globals.force is "1" it
 * can't be cancelled, otherwise a second button dismisses it.
 */
public class UpdateDialoge extends Dialog {

    private Activity activity;

    public UpdateDialoge(Activity a) {
        super(a);
        this.activity = a;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialoge);
        // Only the exact string "1" forces the update. Any other value, "0" for example, leaves
        // the dialog cancellable.
        boolean forced = Globals.force.equals("1");
        setCancelable(!forced);
        TextView text = findViewById(R.id.message);
        text.setText("نسخه جدید برنامه منتشر شده است. لطفا برنامه را بروزرسانی کنید.");
        TextView update = findViewById(R.id.ok);
        update.setText("بروزرسانی");
        PushDownAnim.setPushDownAnimTo(update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update button doesn't dismiss the dialog, so a forced dialog is still up
                // when the user comes back from the link.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.updatelink)));
            }
        });
        // The cancel view stays GONE under force, as the forced test checks, so here it is made
        // visible and given its click handler only when the update isn't forced.
        if (!forced) {
            TextView later = findViewById(R.id.cancel);
            later.setText("بعدا");
            later.setVisibility(View.VISIBLE);
            PushDownAnim.setPushDownAnimTo(later).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }
}
