/*
 * Shows one message with a close button, using the shared dialoge layout. The public constructor
 * supplies the barcode hint. Subclasses in this package, such as AlertDialoge, pass their own text
 * through the package-private constructor, and onCreate puts that text in the message view.
 */
package ir.valsaria.khelafigir.UI.Dialoges;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.thekhaeng.pushdownanim.PushDownAnim;

import ir.valsaria.khelafigir.R;

/**
 * Tells where the barcode stands on the vehicle card. Its button closes it.
 */
public class HelperDialoge extends Dialog {

    private String message;

    public HelperDialoge(Activity a) {
        this(a, "بارکد را می توانید پشت کارت خودرو، زیر نوار بارکد پیدا کنید.");
    }

    HelperDialoge(Activity a, String message) {
        super(a);
        this.message = message;
        // Clears the window's default background so that only what the layout draws shows around
        // the message.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android throws once the
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialoge);
        // This dialog can be cancelled, so back and outside taps close it as well as the close
        // button.
        setCancelable(true);
        TextView text = findViewById(R.id.message);
        text.setText(message);
        TextView close = findViewById(R.id.ok);
        close.setText("بستن");
        PushDownAnim.setPushDownAnimTo(close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
