package app.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.welritia.picturesque.R;
import com.welritia.picturesque.photofilters.imageprocessors.SubFilter;

/**
 * Do a vignette filter on the input image. The vignette drawable is scaled to the
 * input image and drawn over it with the given alpha.
 * Using canvas to draw the new image
 */
public class VignetteFilter implements SubFilter {
	public Context context = null;
	public int alpha = 0;
	
	public static String tag = "";
	
	@Override
	public void setTag(Object strTag) {
		tag = (String) strTag;
	}

	@Override
	public Object getTag() {
		return tag;
	}


	public VignetteFilter(Context context,int alpha) {
		this.context = context;
		this.alpha = alpha;
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		// The drawable is decoded and scaled again on every call; nothing is cached.
		Bitmap overlay = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.vignette);
		
		overlay = Bitmap.createScaledBitmap(overlay, bitmap.getWidth(), bitmap.getHeight(), true);
		Paint paint = new Paint();
		 paint.setAntiAlias(true);
		
		paint.setAlpha(alpha);
		// This draws onto the input bitmap itself, so the bitmap must be mutable and the caller's
		// image is changed. The same object is returned.
		Canvas mCanvas = new Canvas(bitmap);
	 
		 mCanvas.drawBitmap(overlay, 0, 0, paint);
		return bitmap;
	}

}
