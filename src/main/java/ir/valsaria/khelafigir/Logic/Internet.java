/*
 * Checks connectivity by pinging Globals.PingHost once, where exit code 0 means online. waitFor
 * blocks the caller, and interruption or launch failure yields false.
 */
package ir.valsaria.khelafigir.Logic;

import java.io.IOException;

public class Internet {

    public static boolean isConnected() {

        Runtime runtime = Runtime.getRuntime();
        try {
            Process mIpAddrProcess = runtime.exec("ping -c 1 " + Globals.PingHost);
            return mIpAddrProcess.waitFor() == 0;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
