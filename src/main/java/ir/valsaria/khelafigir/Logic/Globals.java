/*
 * Holds process-wide static values shared between screens, such as the chosen serial in Code, plus
 * setPrice for formatting whole-number amounts.
 */
package ir.valsaria.khelafigir.Logic;

import java.text.NumberFormat;
import java.util.Locale;

public class Globals {
    public static String Data ;
    public static String Code;
    public static String force = "1";
    public static String ServerVersion = "2";
    public static String Adimage = "0";
    public static String Adlink = "market://ir.valsaria.khelafigir";
    public static String updatelink = "market://ir.valsaria.khelafigir";
    public static String AdActive = "0";
    public static int showed;
    public static String PingHost = "google.com";
    public static String CountryApi = "https://ipapi.co/country/";
    public static String ConfigApi = "http://api.example/fetch.php?user=1";

    /**
     * Groups digits by the default locale, so "1500000" gives "1,500,000" under an English locale;
     * null, non-numeric or beyond-int input returns "0".
     */
    public static String setPrice(String price) {
        try {
            NumberFormat formatter = NumberFormat.getNumberInstance(Locale.getDefault());
            return (formatter.format(Integer.valueOf(price)));
        } catch (Exception e) {
            return "0";
        }
    }

}
