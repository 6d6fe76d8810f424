/*
 * Plain holder for one effect's thumbnail bitmap and display name.
 */
package app.effects;

import android.graphics.Bitmap;

public class EffectItem {
	public Bitmap thumbnail = null;
	public String name = "";

	public EffectItem() {

	}
}
