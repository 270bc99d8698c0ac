/*
 * Builds the two-page swiping screen, taking each page's layout from ModelObject by position. Page
 * 0 handles barcode entry, help, a one-time update prompt and an optional image ad. The other page
 * lists saved serials and adds new ones. A shared button on every page flips the ViewPager between
 * pages 0 and 1. Entered codes and display flags pass through static Globals fields, which the
 * barcode page writes before it starts CaptchaActivity.
 */
package ir.valsaria.khelafigir.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.thekhaeng.pushdownanim.PushDownAnim;

import ir.valsaria.khelafigir.CaptchaActivity;
import ir.valsaria.khelafigir.Logic.DBHelper;
import ir.valsaria.khelafigir.Logic.Globals;
import ir.valsaria.khelafigir.Logic.Requests;
import ir.valsaria.khelafigir.Logic.SavedItemsAdapter;
import ir.valsaria.khelafigir.R;
import ir.valsaria.khelafigir.UI.Dialoges.HelperDialoge;
import ir.valsaria.khelafigir.UI.Dialoges.UpdateDialoge;

public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    private Activity activity;
    private ViewPager viewPager;

    /**
     * Keeps the context for inflating and toasts, the activity for starting activities and
     * dialogs, and the pager so buttons can switch pages.
     */
    public CustomPagerAdapter(Context context, Activity act, ViewPager viewPager) {
        mContext = context;
        this.viewPager = viewPager;
        activity = act;
    }

    @Override
    public Object instantiateItem(@NonNull  ViewGroup collection, final int position) {
        // The position indexes ModelObject.values() directly, so it must stay below getCount() and
        // the enum's order sets the page order.
        ModelObject modelObject = ModelObject.values()[position];
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false because the layout is added explicitly further down, and adding a
        // view that already has a parent would fail.
        ViewGroup layout = (ViewGroup) inflater.inflate(modelObject.getLayoutResId(), collection, false);
        PushDownAnim.setPushDownAnimTo(layout.findViewById(R.id.nextactivity)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two pages this toggles: from page 0 it goes to page 1, and from any other
                // page it goes back to page 0.
                if (position == 0){
                    viewPager.setCurrentItem(1, true);
                }else {
                    viewPager.setCurrentItem(0, true);
                }
            }
        });
        if (position == 0){
            // Each time page 0 is instantiated, a fresh Requests.Time task is started for the
            // updatedate view.
            new Requests.Time(layout.findViewById(R.id.updatedate) , true).execute();
            EditText barcode = layout.findViewById(R.id.barcodeEdt);
            PushDownAnim.setPushDownAnimTo(layout.findViewById(R.id.nextbtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code is written to the global before validation, so a rejected entry
                    // still replaces the previous value; the Intent below carries no extras.
                    Globals.Code = barcode.getText().toString();
                    // Codes shorter than 7 characters, including empty ones, get an inline error:
                    // "123456" is rejected, while "1234567" opens CaptchaActivity.
                    if (Globals.Code.matches("") || Globals.Code.length() < 7){
                        barcode.setError("لطفا بارکد را به درستی وارد نمایید");
                    }else {
                        Intent intent = new Intent(activity, CaptchaActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
            PushDownAnim.setPushDownAnimTo(layout.findViewById(R.id.helper)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelperDialoge dialoge = new HelperDialoge(activity);
                    dialoge.show();
                }
            });
            // Show the update dialog only once when the server reports another version
            if (!Globals.ServerVersion.equals("2") && Globals.showed == 0){
                UpdateDialoge dialoge = new UpdateDialoge(activity);
                // The flag is static and set before show(), so re-instantiating page 0 after
                // paging away does not open the dialog again in the same process.
                Globals.showed = 1;
                dialoge.show();
            }
            // Only the exact string "1" enables the ad; any other value hides the image view with
            // GONE so it takes no space.
            if (Globals.AdActive.equals("1")){
                ImageView imageView = layout.findViewById(R.id.imageads);
                // fit() scales the loaded image to the ImageView's measured bounds.
                Picasso.get().load(Globals.Adimage).fit().into(imageView);
                PushDownAnim.setPushDownAnimTo(imageView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The ad link is parsed as a URI and handed to whichever app handles
                        // ACTION_VIEW.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.Adlink));
                        activity.startActivity(intent);
                    }
                });
            }else{
                layout.findViewById(R.id.imageads).setVisibility(View.GONE);
            }
        }else {
            SavedItemsSlide(layout);
        }
        // The page must be added to the container and then returned, because isViewFromObject
        // matches pages by identity with this returned view.
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull  ViewGroup collection, int position, @NonNull  Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // The page count follows the enum, which gives two pages.
        return ModelObject.values().length;
    }

    @Override
    public boolean isViewFromObject(@NonNull  View view, @NonNull  Object object) {
        // Identity comparison works because instantiateItem returns the inflated layout itself as
        // the page key.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets the same title regardless of position.
        return "1";}

    /**
     * Wires the saved-items page: a list backed by SavedItemsAdapter, name and serial inputs, and
     * an add button that validates, saves and refreshes.
     */
    private void SavedItemsSlide(ViewGroup viewGroup){
        RecyclerView recyclerView = viewGroup.findViewById(R.id.recycleview);
        recyclerView.setAdapter(new SavedItemsAdapter(activity));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        EditText serial = viewGroup.findViewById(R.id.serial);
        EditText name = viewGroup.findViewById(R.id.name);
        PushDownAnim.setPushDownAnimTo(viewGroup.findViewById(R.id.add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is checked first, so a click shows at most one field error, and the
                // serial is validated only once a name is present.
                if (name.getText().toString().matches("")){
                    name.setError("لطفا نام را به درستی وارد نمایید");
                }else if (serial.getText().toString().matches("") || serial.getText().length() < 7){
                    serial.setError("لطفا سریال را به درستی وارد نمایید");
                }else{
                    // Fields are cleared only after the save call returns, so invalid input stays
                    // visible for correction.
                    DBHelper.SaveItem(serial.getText().toString(), name.getText().toString(), activity);
                    name.setText("");
                    serial.setText("");
                    Toast.makeText(mContext, "سریال با موفقیت ذخیره شد", Toast.LENGTH_LONG).show();
                    // A new adapter replaces the old one so the list is rebuilt and includes the
                    // just-saved item; the layout manager set earlier is kept.
                    SavedItemsAdapter savedItemsAdapter = new SavedItemsAdapter(activity);
                    recyclerView.setAdapter(savedItemsAdapter);
                }
            }
        });
    }
}
