package app.geometry;

/**
 * A single curve point in the x,y grid.
 * Each point is made of a x-axis value, and the respective y-axis value on the curve.
 * E.g. A points (100, 50): when the original channel value at 100, the new one will be 50.
 */
public class CurvePoint {

	/**
	 * Public and mutable; CurvesFilter sorts points by x itself, so callers need not pass them in
	 * x order.
	 */
	public float x;
	public float y;

	/**
	 * Constructor
	 * 
	 * @param x
	 *            the x-axis point of the curve
	 * @param y
	 *            the y-axis point of the curve
	 */
	public CurvePoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
