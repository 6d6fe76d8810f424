/*
 * Wraps one contrast value as a SubFilter. process hands that value and the bitmap to
 * ImageProcessor.doContrast and returns whatever it produces.
 */
package app.filters;

import android.graphics.Bitmap;

import com.welritia.picturesque.photofilters.imageprocessors.ImageProcessor;
import com.welritia.picturesque.photofilters.imageprocessors.SubFilter;

/**
 * Do a contrast filter on the input image.
 */
public class ContrastFilter implements SubFilter {

	public float contrast = 0;
	/**
	 * Static, so setTag on any instance changes the tag that every ContrastFilter returns from
	 * getTag.
	 */
	public static String tag = "";

	@Override
	public void setTag(Object strTag) {
		tag = (String) strTag;
	}

	@Override
	public Object getTag() {
		return tag;
	}


	public ContrastFilter(float contrast) {
		super();
		this.contrast = contrast;
	}

	@Override
	public Bitmap process(Bitmap inputImage) {
		return ImageProcessor.doContrast(contrast, inputImage);
		
	}
}
