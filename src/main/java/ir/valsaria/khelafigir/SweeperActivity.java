/*
 * Shows the main screen as a ViewPager whose pages come from CustomPagerAdapter. The tests show
 * page 0 taking a barcode and page 1 holding saved serials.
 */
package ir.valsaria.khelafigir;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import ir.valsaria.khelafigir.UI.CustomPagerAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SweeperActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweeper);

        ViewPager viewPager = findViewById(R.id.viewpager);
        // The pager is passed to its own adapter. The tests show a page's nextactivity button
        // moving the pager to the other page.
        viewPager.setAdapter(new CustomPagerAdapter(this, this, viewPager));
    }
}
