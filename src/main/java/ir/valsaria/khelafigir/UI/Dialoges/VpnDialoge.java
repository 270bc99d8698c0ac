package ir.valsaria.khelafigir.UI.Dialoges;

import android.app.Activity;

/**
 * Shown by the splash when the connection comes from outside Iran, where the inquiry site can't
 * be reached. Its retry button works as InternetDialoge's does.
 */
public class VpnDialoge extends InternetDialoge {

    public VpnDialoge(Activity a) {
        super(a, "لطفا فیلترشکن (VPN) خود را خاموش کنید و دوباره تلاش کنید.");
    }
}
