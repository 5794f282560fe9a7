package unnamed;

/**
 * Calculates a cubic spline with tangents guaranteed to produce a monotone
 * curve with the given control points
 */
public class MonotoneCubicSpline extends Interpolation
{
	private double[] xs;
	private double[][] ys, tangents;
	
	/**
	 * Expects at least two points, strictly increasing xs and rows of equal length in ys; equal xs
	 * divide by zero. Both arrays are kept by reference, not copied.
	 */
	public MonotoneCubicSpline(double[] xs, double[][] ys)
	{
		int countPoints = xs.length; // number of pairs
		int components = ys[0].length; // components per point
		int countIntervals = countPoints - 1; // number of x intervals
		double[][] slopes = new double[countIntervals][components]; // slope per dimension per interval
		double[][] tangents = new double[countPoints][components];

		// Calculate slopes and initial tangents
		for(int d = 0; d < components; d ++)
		{
			// Interior tangents start as the mean of the two neighbouring slopes; the ends use
			// their one-sided slope.
			for(int i = 0; i < countIntervals; i ++)
			{
				double delta = xs[i + 1] - xs[i];
				slopes[i][d] = (ys[i + 1][d] - ys[i][d]) / delta;
				if(i == 0) // first x
				{
					tangents[i][d] = slopes[i][d];
				}
				else
				{
					tangents[i][d] = 0.5 * (slopes[i - 1][d] + slopes[i][d]);
				}
			}
			tangents[countIntervals][d] = slopes[countPoints - 2][d]; // last x
		}

		// Interval i rewrites tangents[i + 1], which interval i + 1 then reads, so this pass must
		// run in ascending order.
		for(int i = 0; i < countIntervals; i ++)
		{
			for(int d = 0; d < components; d ++)
			{
				// A flat interval gets zero tangents at both ends, so the segment stays flat.
				if(slopes[i][d] == 0.0)
				{
					tangents[i][d] = 0.0;
					tangents[i + 1][d] = 0.0;
				}
				else
				{
					// Each tangent as a multiple of the interval's slope.
					double x = tangents[i][d] / slopes[i][d];
					double y = tangents[i + 1][d] / slopes[i][d];
					double magnitude = Math.hypot(x, y);
					if(magnitude > 3.0) // tangents too steep: scale them down
					{
						// Rescales the pair to magnitude 3. Example: x = y = 9 gives a magnitude
						// of about 12.73, tm of about 0.236, and both ratios of about 2.12.
						double tm = 3.0 / magnitude;
						tangents[i][d] = tm * x * slopes[i][d];
						tangents[i + 1][d] = tm * y * slopes[i][d];
					}
				}
			}
		}
		this.xs = xs;
		this.ys = ys;
		this.tangents = tangents;
	}
	
	/**
	 * Outside the knot range the end values are held, and exactly on a knot the sample is
	 * returned. A NaN x matches no interval and yields 0.
	 */
	@Override
	public double valueAt(double x, int dimension)
	{
		int len = xs.length;
		if(x <= xs[0])
		{
			return ys[0][dimension];
		}
		if(x >= xs[len - 1])
		{
			return ys[len - 1][dimension];
		}
		for(int i = 0; i < len - 1; i ++)
		{
			if(x == xs[i])
			{
				return ys[i][dimension];
			}
			if(x < xs[i + 1])
			{
				double delta = xs[i + 1] - xs[i];
				// Normalised position in [0, 1) within interval i.
				double intervalX = (x - xs[i]) / delta;
				return hermiteValue(delta, intervalX, ys[i][dimension], ys[i + 1][dimension], tangents[i][dimension], tangents[i + 1][dimension]);
			}
		}
		return 0;
	}
	
	/**
	 * buf needs at least one slot per component of a row of ys. A NaN x leaves it unchanged.
	 */
	@Override
	public void fillValues(double x, double[] buf)
	{
		double[] xs = this.xs;
		int len = xs.length;
		
		int components = ys[0].length;
		
		if(x <= xs[0])
		{
			for(int c = 0; c < components; c ++) buf[c] = ys[0][c];
			return;
		}
		
		if(x >= xs[len - 1])
		{
			for(int c = 0; c < components; c ++) buf[c] = ys[len - 1][c];
			return;
		}
		for(int i = 0; i < len - 1; i ++)
		{
			if(x == xs[i])
			{
				for(int c = 0; c < components; c ++) buf[c] = ys[i][c];
			}
			if(x < xs[i + 1])
			{
				break;
			}
		}
		for(int i = 0; i < len - 1; i ++)
		{
			if(x < xs[i + 1])
			{
				double delta = xs[i + 1] - xs[i];
				double intervalX = (x - xs[i]) / delta;
				for(int c = 0; c < components; c ++)
				{
					buf[c] = hermiteValue(delta, intervalX, ys[i][c], ys[i + 1][c], tangents[i][c], tangents[i + 1][c]);
				}
				return;
			}
		}
	}
	
	/**
	 * Float counterpart of fillValues; values are computed in double and narrowed only when
	 * stored.
	 */
	@Override
	public void fillFloatValues(double x, float[] buf)
	{
		double[] xs = this.xs;
		int len = xs.length;
		
		int components = ys[0].length;
		
		if(x <= xs[0])
		{
			for(int c = 0; c < components; c ++) buf[c] = (float)ys[0][c];
			return;
		}
		
		if(x >= xs[len - 1])
		{
			for(int c = 0; c < components; c ++) buf[c] = (float)ys[len - 1][c];
			return;
		}
		for(int i = 0; i < len - 1; i ++)
		{
			if(x == xs[i])
			{
				for(int c = 0; c < components; c ++) buf[c] = (float)ys[i][c];
			}
			if(x < xs[i + 1])
			{
				break;
			}
		}
		for(int i = 0; i < len - 1; i ++)
		{
			if(x < xs[i + 1])
			{
				double delta = xs[i + 1] - xs[i];
				double intervalX = (x - xs[i]) / delta;
				for(int c = 0; c < components; c ++)
				{
					buf[c] = (float)hermiteValue(delta, intervalX, ys[i][c], ys[i + 1][c], tangents[i][c], tangents[i + 1][c]);
				}
				return;
			}
		}
	}
	
	/**
	 * x is clamped, so beyond the ends this returns the end tangent rather than 0. At an interior
	 * knot the left interval is used with s = 1, which gives tangents[i + 1].
	 */
	@Override
	public double derivativeAt(double x, int dimension)
	{
		int len = xs.length;
		if(x < xs[0])
		{
			x = xs[0];
		}
		else if(x >= xs[len - 1])
		{
			x = xs[len - 1];
		}
		for(int i = 0; i < len - 1; i ++)
		{
			if(x <= xs[i + 1])
			{
				double delta = xs[i + 1] - xs[i];
				double intervalX = (x - xs[i]) / delta;
				// hermiteDerivative is per unit s; dividing by delta converts it to per unit x.
				return hermiteDerivative(delta, intervalX, ys[i][dimension], ys[i + 1][dimension], tangents[i][dimension], tangents[i + 1][dimension]) / delta;
			}
		}
		return 0;
	}
	
	@Override
	public void fillDerivatives(double x, double[] buf)
	{
		double[] xs = this.xs;
		int len = xs.length;
		
		int components = ys[0].length;
		
		// clamp to the knot range
		
		if(x <= xs[0])
		{
			x = xs[0];
		}
		else if(x >= xs[len - 1])
		{
			x = xs[len - 1];
		}
		for(int i = 0; i < len - 1; i ++)
		{
			if(x <= xs[i + 1])
			{
				double delta = xs[i + 1] - xs[i];
				double intervalX = (x - xs[i]) / delta;
				for(int c = 0; c < components; c ++)
				{
					buf[c] = hermiteDerivative(delta, intervalX, ys[i][c], ys[i + 1][c], tangents[i][c], tangents[i + 1][c]) / delta;
				}
				return;
			}
		}
	}
	
	/**
	 * Returns the stored array itself, so writing to it changes later evaluations.
	 */
	@Override
	public double[] getKnots()
	{
		return xs;
	}
	
	/**
	 * Returns the derivative of a Hermite segment with respect to the normalized parameter s,
	 * for a segment of length h between values y0 and y1 with tangents t0 and t1.
	 * Divide by h to get the derivative with respect to x.
	 */
	private static double hermiteDerivative(double h, double s, double y0, double y1, double t0, double t1)
	{
		double s2 = s * s;
		double s6 = s * 6.0;
		double h3 = 3.0 * h;
	
		// At s = 0 this reduces to h * t0 and at s = 1 to h * t1, so the curve meets the stored
		// tangents at both knots.
		double a1 = (-6.0 * s2 * y1) + (s6 * y1) + (6.0 * s2 * y0) - (s6 * y0) + (h3 * t1 * s2) + (h3 * t0 * s2) - (2.0 * h * t1 * s) - (4.0 * h * t0 * s) + (h * t0);
		
		return a1;
	}

	/**
	 * Returns the value of a Hermite segment at the normalized parameter s,
	 * for a segment of length h between values y0 and y1 with tangents t0 and t1.
	 */
	private static double hermiteValue(double h, double s, double y0, double y1, double t0, double t1)
	{
		double s2 = s * s;
		double s3 = s2 * s;
		// Gives y0 at s = 0 and y1 at s = 1. Tangents are per unit x, hence the factor h.
		double rValue = (-2 * s3 * y1) + (3 * s2 * y1) + (s3 * 2 * y0) - (3 * s2 * y0) + y0 + (h * t1 * s3) + (s3 * (h * t0)) - (h * t1 * s2) - (h * 2 * t0 * s2) + (h * t0 * s);
		return rValue;
	}
}
