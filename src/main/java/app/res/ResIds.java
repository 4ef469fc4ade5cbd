/*
 * Re-exports one view id from the app's R class as a plain static constant.
 */
package app.res;

import com.nhn.land.android.R;

public class ResIds {
    public static final int childrenAlphaTag = R.id.children_alpha_tag;
}
