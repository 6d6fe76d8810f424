package app.filters;

import android.graphics.Bitmap;

import com.welritia.picturesque.photofilters.imageprocessors.ImageProcessor;
import com.welritia.picturesque.photofilters.imageprocessors.SubFilter;

/**
 * Do a brightness filter on the input image.
 */
public class BrightnessFilter implements SubFilter {
	public int brightness = 0;

	/**
	 * Static, so setTag on any BrightnessFilter changes the tag that every instance reports.
	 */
	public static String tag = "";

	@Override
	public void setTag(Object strTag) {
		// A non-String argument throws ClassCastException.
		tag = (String) strTag;
	}

	@Override
	public Object getTag() {
		return tag;
	}


	public BrightnessFilter(int brightness) {
		super();
		this.brightness = brightness;
	}

	/**
	 * Apply the brightness filter on an input image.
	 *
	 */
	@Override
	public Bitmap process(Bitmap inputImage) {
		return ImageProcessor.doBrightness(brightness, inputImage);

	}

}
