package ir.valsaria.khelafigir.UI.Dialoges;

import android.app.Activity;

/**
 * Shown over the results: the list comes from the inquiry site as it stood at the update time.
 */
public class AlertDialoge extends HelperDialoge {

    public AlertDialoge(Activity a) {
        super(a, "این لیست از سایت استعلام خلافی دریافت شده است و ممکن است با آخرین وضعیت متفاوت باشد.");
    }
}
