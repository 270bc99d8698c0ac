/*
 * Application class whose onCreate runs once per process, before any activity starts. It forces
 * the default locale and the resource configuration to English, and sets the default Calligraphy
 * font that each activity's wrapped context uses. It also initializes the PushPole SDK.
 */
package ir.valsaria.khelafigir;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.pushpole.sdk.PushPole;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Khelafigir extends Application {

    public static void updateLanguage(Context context) {
        updateLanguage(context, "en");
    }

    /**
     * Sets both the JVM default locale and the resources' locale. An empty lang reaches the else
     * branch after setDefault has already stored an empty locale, so that empty locale is used.
     */
    public static void updateLanguage(Context ctx, String lang) {
        // Set language
        Locale.setDefault(new Locale(lang));

        // A new Configuration carries only the locale, and that object is what is applied to the
        // resources.
        Configuration cfg = new Configuration();
        if (!TextUtils.isEmpty(lang)) {
            cfg.locale = new Locale(lang);
        } else {
            cfg.locale = Locale.getDefault();
        }
        ctx.getResources().updateConfiguration(cfg, null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        updateLanguage(getBaseContext());
        // The font path is relative to the app's assets, and the fontPath attribute lets a single
        // view name a different font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansBold.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        PushPole.initialize(this, false);
    }
}
