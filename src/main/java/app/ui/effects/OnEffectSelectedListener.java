/*
 * Callback receiving the Filter of the effect the user picked.
 */
package app.ui.effects;

import com.welritia.picturesque.photofilters.imageprocessors.Filter;

public interface OnEffectSelectedListener {

    public void onEffectSelected(Filter filter);
}
