package app.filters;

import android.graphics.Bitmap;

import com.welritia.picturesque.photofilters.imageprocessors.ImageProcessor;
import com.welritia.picturesque.photofilters.imageprocessors.SubFilter;

/**
 * Do a Color overlay filter on the input image.
 * Add a color overlay filter to change the color of a image
 */
public class ColorOverlayFilter implements SubFilter {
	public final int depth;
	public final float red;
	public final float blue;
	public final float green;
	
	/**
	 * Static, so all ColorOverlayFilter instances share one tag and the last setTag call wins.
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

	public ColorOverlayFilter(int depth, float red, float green, float blue) {
		this.depth = depth;
		this.red = red;
		this.blue = blue;
		this.green = green;
	}

	@Override
	public Bitmap process(Bitmap inputImage) {
		// Arguments go in red, green, blue order, not in the order the fields are declared.
		return ImageProcessor.doColorOverlay(depth, red, green, blue, inputImage);
	}

}
