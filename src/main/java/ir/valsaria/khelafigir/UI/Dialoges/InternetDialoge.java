/*
 * Shows a dialog that can't be cancelled, using the shared dialoge layout. Its retry button
 * dismisses it, starts SplashActivity and finishes the activity that opened it, so the whole
 * start-up check runs again from scratch. VpnDialoge reuses this flow with its own message through
 * the package-private constructor.
 */
package ir.valsaria.khelafigir.UI.Dialoges;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.thekhaeng.pushdownanim.PushDownAnim;

import ir.valsaria.khelafigir.R;
import ir.valsaria.khelafigir.SplashActivity;

/**
 * Shown by the splash when there is no connection. It can't be cancelled: its retry button starts
 * the splash again in place of the current activity.
 */
public class InternetDialoge extends Dialog {

    /**
     * The activity is kept so that retry can start the splash from it and then finish it.
     */
    private Activity activity;
    private String message;

    public InternetDialoge(Activity a) {
        this(a, "اتصال به اینترنت برقرار نیست! لطفا اتصال خود را بررسی کنید.");
    }

    InternetDialoge(Activity a, String message) {
        super(a);
        this.activity = a;
        this.message = message;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialoge);
        // Back and outside taps can't close it. The layout's cancel view is left as it is, and in
        // the forced update test it stays GONE, so retry is the only way out.
        setCancelable(false);
        TextView text = findViewById(R.id.message);
        text.setText(message);
        TextView retry = findViewById(R.id.ok);
        retry.setText("تلاش مجدد");
        PushDownAnim.setPushDownAnimTo(retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The new splash is started before the old activity finishes. The splash test
                // checks both that the old activity is finishing and that SplashActivity is the
                // next one started.
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            }
        });
    }
}
