/*
 * Lists the pager pages in order, each bound to the layout it inflates; ordinal equals page
 * position.
 */
package ir.valsaria.khelafigir.UI;

import ir.valsaria.khelafigir.R;

public enum ModelObject {

    First(R.layout.activity_main),
    Second(R.layout.activity_save);


    private int mLayoutResId;

    ModelObject(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    public int getLayoutResId() {
        return mLayoutResId;
    }

}
