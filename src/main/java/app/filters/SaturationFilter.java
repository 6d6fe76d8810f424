package app.filters;

import android.graphics.Bitmap;

import com.welritia.picturesque.photofilters.imageprocessors.ImageProcessor;
import com.welritia.picturesque.photofilters.imageprocessors.SubFilter;

/**
 * Do a saturation filter on the input image. Add a saturation filter on an
 * image to change the saturation of the image.
 */
public class SaturationFilter implements SubFilter {
	public float saturation = 0;

	/**
	 * Static, so all SaturationFilter instances share the tag set last.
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

	public SaturationFilter(float saturation) {
		super();
		this.saturation = saturation;
	}

	@Override
	public Bitmap process(Bitmap inputImage) {
		// Unlike the other filters, the image comes before the value here.
		return ImageProcessor.doSaturation(inputImage,saturation);
		
	}

}
