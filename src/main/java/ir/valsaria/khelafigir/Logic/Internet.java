package ir.valsaria.khelafigir.Logic;

import java.io.IOException;

public class Internet {

    /**
     * Blocks the calling thread until ping exits. Only exit code 0, meaning a reply was received,
     * counts as connected. Any exception returns false.
     */
    public static boolean isConnected() {

        Runtime runtime = Runtime.getRuntime();
        try {
            Process mIpAddrProcess = runtime.exec("ping -c 1 " + Globals.PingHost);
            int mExitValue = mIpAddrProcess.waitFor();
            if (mExitValue == 0) {
                return true;
            } else {
                return false;
            }
        } catch (InterruptedException ignore) {
            ignore.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
