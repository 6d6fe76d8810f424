package app.filters;

import android.graphics.Bitmap;

import com.welritia.picturesque.photofilters.imageprocessors.ImageProcessor;
import com.welritia.picturesque.photofilters.imageprocessors.SubFilter;

import app.geometry.CurvePoint;
import common.graphics.curve.util.CurveUtils;

/**
 * Do a curve filter. A curve filter is to transfer the values of red,green, and
 * blue channels according specific curves.
 */
public class CurvesFilter implements SubFilter {
    /**
     * These stay null until the first process call. Once built, later changes to the curve fields
     * no longer affect the output.
     */
    public int[] redLut;
    public int[] greenLut;
    public int[] blueLut;
    public int[] masterLut;

    public CurvePoint[] masterCurve;
    public CurvePoint[] redCurve;
    public CurvePoint[] greenCurve;
    public CurvePoint[] blueCurve;

    /**
     * Sort the curve points
     *
     * @param curve the curves
     * @return the sorted curve points
     */
    public CurvePoint[] sortPoints(CurvePoint[] curve) {
        if (curve == null)
            return null;
        for (int i = 1; i < curve.length; ++i)
            for (int j = 0; j <= curve.length - 2; ++j)
                if (curve[j].x > curve[j + 1].x) {
                    CurvePoint temp = curve[j];
                    curve[j] = curve[j + 1];
                    curve[j + 1] = temp;
                }
        return curve;
    }
    
    public static String tag = "";

	@Override
	public void setTag(Object strTag) {
		tag = (String) strTag;
	}

	@Override
	public Object getTag() {
		return tag;
	}


    /**
     * Constructor
     *
     * @param master the curve of master channel
     * @param red    the curve of red channel
     * @param green  the curve of green channel
     * @param blue   the curve of blue channel
     */
    public CurvesFilter(CurvePoint[] master, CurvePoint[] red, CurvePoint[] green, CurvePoint[] blue) {
        // One two-point identity line, (0,0) to (255,255), stands in for every null curve, so
        // those channels all share this same array.
        CurvePoint[] line = new CurvePoint[2];
        line[0] = new CurvePoint(0, 0);
        line[1] = new CurvePoint(255, 255);
        if (master == null)
            this.masterCurve = line;
        else
            this.masterCurve = master;
        if (red == null)
            this.redCurve = line;
        else
            this.redCurve = red;
        if (green == null)
            this.greenCurve = line;
        else
            this.greenCurve = green;
        if (blue == null)
            this.blueCurve = line;
        else
            this.blueCurve = blue;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        masterCurve = sortPoints(masterCurve);
        redCurve = sortPoints(redCurve);
        greenCurve = sortPoints(greenCurve);
        blueCurve = sortPoints(blueCurve);
        // lookup tables are built once and reused on later calls
        if (masterLut == null) masterLut = CurveUtils.createLookupTable(masterCurve);
        if (redLut == null) redLut = CurveUtils.createLookupTable(redCurve);
        if (greenLut == null) greenLut = CurveUtils.createLookupTable(greenCurve);
        if (blueLut == null) blueLut = CurveUtils.createLookupTable(blueCurve);
        // All four tables are passed, even for channels left on the identity line.
        return ImageProcessor.applyCurves(masterLut, redLut, greenLut, blueLut, inputImage);
    }
  
}
