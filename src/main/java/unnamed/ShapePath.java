/*
 * Records an outline as geometry operations for replay onto an android Path, and beside them
 * shadow operations drawn through a ShadowRenderer. The builder tracks the current end point and
 * the angle the outline faces; lineTo and addArc append one geometry operation and one shadow, and
 * addOperation first inserts a zero-size corner arc turning to the shadow's start angle. reset or
 * resetAll clears both lists, and createShadowOperation closes the turn to the end angle and
 * returns a snapshot.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.shadow.ShadowRenderer;

public class ShapePath {
    /**
     * Only resetAll writes this, always false.
     */
    private boolean containsIncompleteArc;
    private final List<PathOperation> operations = new ArrayList<PathOperation>();
    /**
     * Corner arcs from addArcToAngle sit between segment shadows, so this list does not line up
     * with operations by index.
     */
    private final List<ShadowOperation> shadowOperations = new ArrayList<ShadowOperation>();

    @Deprecated
    public float endAngle;

    @Deprecated
    public float endX;

    @Deprecated
    public float endY;

    @Deprecated
    public float startX;

    @Deprecated
    public float startY;

    /**
     * Angle the outline faces at its current end, 270 after reset; each new shadow's start angle
     * is compared with it.
     */
    @Deprecated
    public float currentAngle;

    public abstract static class PathOperation {
        protected final Matrix matrix = new Matrix();

        public abstract void applyToPath(Matrix transform, Path path);
    }

    abstract static class ShadowOperation {
        static final Matrix identityMatrix = new Matrix();

        public abstract void drawWithMatrix(Matrix transform, ShadowRenderer renderer, int scale, Canvas canvas);

        public final void draw(ShadowRenderer renderer, int scale, Canvas canvas) {
            drawWithMatrix(identityMatrix, renderer, scale, canvas);
        }
    }

    public static class LineOperation extends PathOperation {
        private float pointX;
        private float pointY;

        /**
         * Maps the path back through the inverse of transform, adds the point untransformed, then
         * maps forward again: with an x translation of 10 and the path ending at (15,0),
         * lineTo(8,0) ends it at (18,0).
         */
        @Override
        public void applyToPath(Matrix transform, Path path) {
            Matrix temp = matrix;
            transform.invert(temp);
            path.transform(temp);
            path.lineTo(pointX, pointY);
            path.transform(transform);
        }
    }

    public static class ArcOperation extends PathOperation {
        /**
         * Shared by every ArcOperation and overwritten per call, so arcs must not be applied from
         * several threads at once.
         */
        private static final RectF rect = new RectF();

        @Deprecated
        public float bottom;

        @Deprecated
        public float left;

        @Deprecated
        public float right;

        @Deprecated
        public float startAngle;

        @Deprecated
        public float sweepAngle;

        @Deprecated
        public float top;

        public ArcOperation(float left, float top, float right, float bottom) {
            setLeft(left);
            setTop(top);
            setRight(right);
            setBottom(bottom);
        }

        private float getBottom() {
            return bottom;
        }

        private float getLeft() {
            return left;
        }

        private float getRight() {
            return right;
        }

        private float getStartAngle() {
            return startAngle;
        }

        private float getSweepAngle() {
            return sweepAngle;
        }

        private float getTop() {
            return top;
        }

        private void setBottom(float v) {
            bottom = v;
        }

        private void setLeft(float v) {
            left = v;
        }

        private void setRight(float v) {
            right = v;
        }

        private void setStartAngle(float v) {
            startAngle = v;
        }

        private void setSweepAngle(float v) {
            sweepAngle = v;
        }

        private void setTop(float v) {
            top = v;
        }

        @Override
        public void applyToPath(Matrix transform, Path path) {
            Matrix temp = matrix;
            transform.invert(temp);
            path.transform(temp);
            RectF tempRect = rect;
            tempRect.set(getLeft(), getTop(), getRight(), getBottom());
            // With forceMoveTo false, Path.arcTo joins the arc to the current point with a line
            // when they differ.
            path.arcTo(tempRect, getStartAngle(), getSweepAngle(), false);
            path.transform(transform);
        }
    }

    static class ShadowLineOperation extends ShadowOperation {
        private final LineOperation lineOperation;
        private final float startX;
        private final float startY;

        public ShadowLineOperation(LineOperation lineOperation, float startX, float startY) {
            this.lineOperation = lineOperation;
            this.startX = startX;
            this.startY = startY;
        }

        /**
         * Draws along a zero-height rectangle as long as the segment, moved to its start and
         * rotated by its angle: from (0,0) to (3,4) it is 5 long, turned about 53.13 degrees.
         */
        @Override
        public void drawWithMatrix(Matrix transform, ShadowRenderer renderer, int scale, Canvas canvas) {
            float dy = lineOperation.pointY - startY;
            float dx = lineOperation.pointX - startX;
            RectF rectF = new RectF(0, 0, (float) Math.hypot(dy, dx), 0);
            Matrix localTransform = new Matrix(transform);
            localTransform.preTranslate(startX, startY);
            localTransform.preRotate(getAngle());
            renderer.drawEdgeShadow(canvas, localTransform, rectF, scale);
        }

        /**
         * Arctangent of the slope, so results lie between -90 and 90; a vertical segment's
         * infinite float slope gives plus or minus 90.
         */
        float getAngle() {
            return (float) Math.toDegrees(Math.atan((lineOperation.pointY - startY) / (lineOperation.pointX - startX)));
        }
    }

    static class ShadowArcOperation extends ShadowOperation {
        private final ArcOperation arcOperation;

        public ShadowArcOperation(ArcOperation arcOperation) {
            this.arcOperation = arcOperation;
        }

        @Override
        public void drawWithMatrix(Matrix transform, ShadowRenderer renderer, int scale, Canvas canvas) {
            float startAngle = arcOperation.getStartAngle();
            float sweepAngle = arcOperation.getSweepAngle();
            renderer.drawCornerShadow(canvas, transform, new RectF(arcOperation.getLeft(), arcOperation.getTop(), arcOperation.getRight(), arcOperation.getBottom()), scale, startAngle, sweepAngle);
        }
    }

    public ShapePath() {
        reset(0, 0);
    }

    // Adds a zero-radius shadow arc turning from the current angle to the target; turns above 180 degrees are skipped.
    private void addArcToAngle(float targetAngle) {
        if (getCurrentAngle() == targetAngle) {
            return;
        }
        // Adding 360 keeps the turn non-negative: current 270 and target 0 give (0 - 270 + 360) %
        // 360 = 90.
        float temp = (targetAngle - getCurrentAngle() + 360) % 360;
        // Returning here also leaves currentAngle unchanged: current 0 and target 270 give a turn
        // of 270 and no update.
        if (temp > 180) {
            return;
        }

        float right = getEndX();
        float bottom = getEndY();
        ArcOperation arc = new ArcOperation(right, bottom, right, bottom);
        arc.setStartAngle(getCurrentAngle());
        arc.setSweepAngle(temp);
        shadowOperations.add(new ShadowArcOperation(arc));
        setCurrentAngle(targetAngle);
    }

    /**
     * Turns to the shadow's start angle, appends it, then records its end angle, so shadows follow
     * the outline in order.
     */
    private void addOperation(ShadowOperation shadowOperation, float start, float end) {
        addArcToAngle(start);
        shadowOperations.add(shadowOperation);
        setCurrentAngle(end);
    }

    private float getCurrentAngle() {
        return currentAngle;
    }

    private float getEndAngle() {
        return endAngle;
    }

    private void setCurrentAngle(float value) {
        currentAngle = value;
    }

    private void setEndAngle(float value) {
        endAngle = value;
    }

    private void setEndX(float value) {
        endX = value;
    }

    private void setEndY(float value) {
        endY = value;
    }

    private void setStartX(float value) {
        startX = value;
    }

    private void setStartY(float value) {
        startY = value;
    }

    public void addArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
        ArcOperation arc = new ArcOperation(left, top, right, bottom);
        arc.setStartAngle(startAngle);
        arc.setSweepAngle(sweepAngle);
        operations.add(arc);
        ShadowArcOperation shadow = new ShadowArcOperation(arc);
        float endAngle = startAngle + sweepAngle;
        boolean negative = sweepAngle < 0;
        // A negative sweep rotates both shadow angles by 180: startAngle 90 with sweep -90 gives
        // endAngle 0, a turn target of 270 and a current angle of 180.
        addOperation(shadow, negative ? (180 + startAngle) % 360 : startAngle, negative ? (180 + endAngle) % 360 : endAngle);
        double rad = Math.toRadians(endAngle);
        // The end point is at endAngle on the ellipse inscribed in the bounds: bounds 0,0,100,100
        // and endAngle 90 give about (50,100).
        setEndX((left + right) * 0.5f + (right - left) / 2 * (float) Math.cos(rad));
        setEndY((top + bottom) * 0.5f + (bottom - top) / 2 * (float) Math.sin(rad));
    }

    public void applyToPath(Matrix transform, Path path) {
        int length = operations.size();
        for (int i = 0; i < length; i++) {
            operations.get(i).applyToPath(transform, path);
        }
    }

    boolean hasIncompleteArc() {
        return containsIncompleteArc;
    }

    ShadowOperation createShadowOperation(final Matrix transform) {
        addArcToAngle(getEndAngle());
        // The transform and list are copied now, so later lineTo, addArc or reset calls do not
        // alter the result; the shadow operations inside are shared.
        final Matrix temp = new Matrix(transform);
        final List<ShadowOperation> shadowOperations = new ArrayList<ShadowOperation>(this.shadowOperations);
        return new ShadowOperation() {
            @Override
            public void drawWithMatrix(Matrix ignored, ShadowRenderer renderer, int scale, Canvas canvas) {
                for (ShadowOperation shadowOperation : shadowOperations) {
                    shadowOperation.drawWithMatrix(temp, renderer, scale, canvas);
                }
            }
        };
    }

    float getEndX() {
        return endX;
    }

    float getEndY() {
        return endY;
    }

    float getStartX() {
        return startX;
    }

    float getStartY() {
        return startY;
    }

    public void lineTo(float x, float y) {
        LineOperation line = new LineOperation();
        line.pointX = x;
        line.pointY = y;
        operations.add(line);
        // The shadow starts at the previous end point, so it is built before endX and endY move.
        ShadowLineOperation shadowLine = new ShadowLineOperation(line, getEndX(), getEndY());
        // A line does not turn, so both angles are its angle plus 270: a rightward segment gives
        // 270, matching the angle after reset, so no corner arc is added.
        addOperation(shadowLine, shadowLine.getAngle() + 270, shadowLine.getAngle() + 270);
        setEndX(x);
        setEndY(y);
    }

    public void reset(float x, float y) {
        resetAll(x, y, 270, 0);
    }

    public void resetAll(float x, float y, float startAngle, float sweepAngle) {
        setStartX(x);
        setStartY(y);
        setEndX(x);
        setEndY(y);
        setCurrentAngle(startAngle);
        // Java's remainder keeps the sum's sign: 270 + 180 gives 90, but -90 stays -90.
        setEndAngle((startAngle + sweepAngle) % 360);
        operations.clear();
        shadowOperations.clear();
        containsIncompleteArc = false;
    }
}
