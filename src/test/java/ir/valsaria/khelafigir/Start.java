/*
 * Walks the app from its launch the way a user would meet it. From the launcher intent it builds
 * each activity, then runs the clock in 100 ms steps, for up to 10 s, until that activity starts
 * another. It prints the activity's visible screen and any dialog still showing, then follows the
 * started intent. The walk stops once an activity starts nothing in that time, or the started
 * intent has no component, as with an ACTION_VIEW link.
 */
package ir.valsaria.khelafigir;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (see README): the host's part under Robolectric. It launches the manifest's launcher
 * activity, lets the clock run, launches each activity that the app starts, and prints the screen
 * each one shows. Its name keeps it out of plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Host.start("IR");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        while (intent != null && intent.getComponent() != null) {
            // The started intent is passed along so that each activity sees its extras just as it
            // would in the app.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Clearing the intent lets the loop below tell whether this activity started anything.
            intent = null;
            // At most 100 rounds of 100 ms, which is 10 s of clock per activity.
            for (int i = 0; i < 100 && intent == null; i++) {
                Host.run(100);
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog can return a dialog from an earlier activity, so only one that is
            // still showing gets printed.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("-- dialog " + dialog.getClass().getSimpleName());
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    /** Prints the texts and images of the views that show on the screen. */
    private static void print(View view) {
        // getGlobalVisibleRect returns false for a view clipped entirely off screen, so hidden and
        // off-screen views and their children are skipped.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // An empty EditText prints its hint in brackets. It is tested before TextView because an
        // EditText is also a TextView.
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable image = ((ImageView) view).getDrawable();
            System.out.println("[image " + view.getResources().getResourceEntryName(view.getId())
                    + " " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight() + "]");
        }
        // Children print after their group's own line, depth first in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
