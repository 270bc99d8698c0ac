package ir.valsaria.khelafigir;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ir.valsaria.khelafigir.Logic.Globals;

import org.robolectric.Robolectric;

import standin.StandInServer;

/**
 * The host's part, for the start and the tests: the stand-in server behind the app's address
 * settings, Picasso's provider as the system creates it, and a clock that runs while the app's
 * AsyncTasks and Picasso work on their own threads.
 */
public class Host {

    public static StandInServer start(String country) throws IOException {
        StandInServer server = new StandInServer(country);
        Globals.PingHost = "127.0.0.1";
        Globals.CountryApi = server.url() + "/country/";
        Globals.ConfigApi = server.url() + "/fetch.php?user=1";
        Robolectric.setupContentProvider(PicassoProvider.class);
        return server;
    }

    /** Runs the main looper's clock forward by millis, 100 ms at a time, letting threads work. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper's clock until done holds, for 5 s at the most; says whether it held. */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
