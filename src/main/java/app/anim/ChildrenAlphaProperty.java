/*
 * Animates one alpha value across all direct children of a ViewGroup through the Property API. set
 * records the value in a view tag and applies it to each current child; get reads the tag back, or
 * 1.0 if nothing was stored yet.
 */
package app.anim;

import android.util.Property;
import android.view.ViewGroup;

import app.res.ResIds;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA;

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public Float get(ViewGroup group) {
        Float alpha;
        if((alpha = (Float)group.getTag(ResIds.childrenAlphaTag)) == null) {
            alpha = 1.0F;
        }

        return alpha;
    }

    @Override
    public void set(ViewGroup group, Float value) {
        group.setTag(ResIds.childrenAlphaTag, value.floatValue());
        int childCount = group.getChildCount();

        // Only children present now are updated; views added later keep their own alpha until the
        // next set.
        for(int i = 0; i < childCount; ++i) {
            group.getChildAt(i).setAlpha(value.floatValue());
        }

    }

    static {
        CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");
    }
}
