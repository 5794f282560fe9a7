/*
 * Base for curves that map a time to one value per curve id. create chooses MonotoneCubicSpline
 * for type 0, SingleValueCurve for type 2 or whenever there is only one time point, and
 * LinearCurve for any other type; createFromInts always builds a SegmentedCurve.
 */
package unnamed;

public abstract class Interpolation {
    /**
     * Gives the same values at every time and zero derivatives; x is ignored, and constant is only
     * reported back as the one time point.
     */
    static class SingleValueCurve extends Interpolation {
        double constant;
        double[] values;
        SingleValueCurve(double constant, double[] values) {
            this.constant = constant;
            this.values = values;
        }
        @Override
        public double getDerivative(double x, int index) {
            return 0;
        }
        @Override
        public double valueAt(double x, int index) {
            return values[index];
        }
        @Override
        public void fillValues(double x, double[] v) {
            // The target array must hold at least values.length entries.
            System.arraycopy(values, 0, v, 0, values.length);
        }
        @Override
        public void fillFloatValues(double x, float[] v) {
            for(int i=0; i<values.length; ++i)
                v[i] = (float) values[i];
        }
        @Override
        public void fillDerivatives(double x, double[] derivatives) {
            for(int i=0; i<values.length; ++i) derivatives[i] = 0;
        }
        @Override
        public double[] getTimePoints() {
            return new double[]{constant};
        }
    }
    public static Interpolation create(int interpolationType, double[] times, double[][] y) {
        // a single time point always gives a single-value curve (type 2)
        if (times.length == 1) {
            interpolationType = 2;
        }

        switch (interpolationType) {
            case 0:
                return new MonotoneCubicSpline(times, y);
            case 2:
                // Only the first row of y is used, the values at the single time.
                return new SingleValueCurve(times[0], y[0]);
            default:
                // Type 1 and any unknown type fall through to the linear curve.
                return new LinearCurve(times, y);
        }
    }

    public static Interpolation createFromInts(int [] evenCurveIds, double[] evenCurveTimes,
                                        double[][] evenCurveValues) {
        return new SegmentedCurve(evenCurveIds, evenCurveTimes, evenCurveValues);
    }

    public abstract double valueAt(double time, int curveId);
    public abstract void fillValues(double time, double[] values);
    public abstract void fillFloatValues(double time, float[] values);
    public abstract double getDerivative(double time, int curveId);
    public abstract void fillDerivatives(double time, double[] derivatives);
    public abstract double[] getTimePoints();
}
