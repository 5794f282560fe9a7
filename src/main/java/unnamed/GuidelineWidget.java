/*
 * Places a zero-thickness guideline inside a parent container for a linear constraint solver. The
 * guideline uses one of three mutually exclusive modes: a fixed offset from the parent's start, a
 * fixed offset from its end, or a percentage. Orientation 1 makes a vertical line driven by the
 * left anchor, and any other value makes a horizontal line driven by the top anchor. addToSolver
 * turns the active mode into equations against the parent's edges. After solving, resolveAnchors
 * reads the anchor's solved value and sets the widget's bounds. setOrientation and the constructor
 * keep the anchors list and every listAnchors slot pointing at that single anchor.
 */
package unnamed;

import java.util.HashMap;

public class GuidelineWidget extends Node {
    /**
     * -1 means unset. Each setter that accepts a value resets the other two to -1, so at most one
     * mode is active at a time.
     */
    protected float guidePercent = -1.0f;
    protected int guideBegin = -1;
    protected int guideEnd = -1;
    private ConstraintAnchor anchor;
    private int orientation;

    @Override
    public void resolveAnchors(LinearSystem solver) {
        if (this.getParent() != null) {
            int value = solver.getObjectVariableValue(this.anchor);
            if (this.orientation == 1) {
                this.setX(value);
                this.setY(0);
                this.setHeight(this.getParent().getHeight());
                this.setWidth(0);
            } else {
                this.setX(0);
                this.setY(value);
                this.setWidth(this.getParent().getWidth());
                this.setHeight(0);
            }
        }
    }

    public int getOrientation() {
        return this.orientation;
    }

    public int getBegin() {
        return this.guideBegin;
    }

    public int getEnd() {
        return this.guideEnd;
    }

    public float getPercent() {
        return this.guidePercent;
    }

    /**
     * A negative begin is ignored and the previous mode is kept, e.g. setGuideBegin(-5) changes
     * nothing. Any value of 0 or more switches to begin mode.
     */
    public void setGuideBegin(int begin) {
        if (begin > -1) {
            this.guidePercent = -1.0f;
            this.guideBegin = begin;
            this.guideEnd = -1;
        }

    }

    public void setGuideEnd(int end) {
        if (end > -1) {
            this.guidePercent = -1.0f;
            this.guideBegin = -1;
            this.guideEnd = end;
        }

    }

    /**
     * Any value above -1.0 switches to percent mode and clears both offsets.
     */
    public void setGuidePercent(float percent) {
        if (percent > -1.0f) {
            this.guidePercent = percent;
            this.guideBegin = -1;
            this.guideEnd = -1;
        }
    }

    /**
     * Acts only on a real change. It rebuilds the anchors list around the newly chosen anchor and
     * fills every listAnchors slot with it, so a lookup through any slot reaches the guideline's
     * single anchor.
     */
    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            this.anchors.clear();
            if (this.orientation == 1) {
                this.anchor = leftAnchor;
            } else {
                this.anchor = topAnchor;
            }

            this.anchors.add(this.anchor);
            int length = this.listAnchors.length;
            for(int i = 0; i < length; ++i) {
                this.listAnchors[i] = this.anchor;
            }
        }
    }

    @Override
    public void addToSolver(LinearSystem solver) {
        // A parent of another type makes this cast throw. With no parent, no equations are added.
        ConstraintWidgetContainer container = (ConstraintWidgetContainer)this.getParent();
        if (container != null) {
            ConstraintAnchor beginAnchor = container.getAnchor(ConstraintAnchor.Type.LEFT);
            ConstraintAnchor endAnchor = container.getAnchor(ConstraintAnchor.Type.RIGHT);
            Node parentWidget = this.parent;
            // By default the horizontal edges and dimension behaviour index 0 are used; for
            // orientation 0 the code switches to the top and bottom edges and index 1.
            boolean wrapContent = parentWidget != null && parentWidget.dimensionBehaviours[0] == DimensionBehaviour.WRAP_CONTENT;
            if (this.orientation == 0) {
                beginAnchor = container.getAnchor(ConstraintAnchor.Type.TOP);
                endAnchor = container.getAnchor(ConstraintAnchor.Type.BOTTOM);
                parentWidget = this.parent;
                wrapContent = parentWidget != null && parentWidget.dimensionBehaviours[1] == DimensionBehaviour.WRAP_CONTENT;
            }
            SolverVariable guideVariable;
            SolverVariable otherVariable;
            // The modes are tested in the order begin, end, percent. Begin mode pins the guide at
            // the parent's begin edge plus guideBegin. A wrap-content parent also gets the
            // constraint that its end edge is not before the guide.
            if (this.guideBegin != -1) {
                guideVariable = solver.createObjectVariable(this.anchor);
                otherVariable = solver.createObjectVariable(beginAnchor);
                solver.addEquality(guideVariable, otherVariable, this.guideBegin, 8);
                if (wrapContent) {
                    otherVariable = solver.createObjectVariable(endAnchor);
                    solver.addGreaterThan(otherVariable, guideVariable, 0, 5);
                }
            } else if (this.guideEnd != -1) {
                guideVariable = solver.createObjectVariable(this.anchor);
                SolverVariable endVariable = solver.createObjectVariable(endAnchor);
                // The offset is negated, so with the end edge at 1000 and guideEnd 40 the guide
                // sits at 960. A wrap-content parent keeps the guide between its begin and end
                // edges.
                solver.addEquality(guideVariable, endVariable, -this.guideEnd, 8);
                if (wrapContent) {
                    otherVariable = solver.createObjectVariable(beginAnchor);
                    solver.addGreaterThan(guideVariable, otherVariable, 0, 5);
                    solver.addGreaterThan(endVariable, guideVariable, 0, 5);
                }
            } else if (this.guidePercent != -1.0f) {
                guideVariable = solver.createObjectVariable(this.anchor);
                otherVariable = solver.createObjectVariable(endAnchor);
                // Percent mode relates the guide only to the parent's end anchor, through a row
                // built by LinearSystem.createRowDimensionPercent.
                solver.addConstraint(LinearSystem.createRowDimensionPercent(solver, guideVariable, otherVariable, this.guidePercent));
            }

        }
    }

    @Override
    public void copy(Node widget, HashMap<Node, Node> map) {
        super.copy(widget, map);
        GuidelineWidget source = (GuidelineWidget)widget;
        this.guidePercent = source.guidePercent;
        this.guideBegin = source.guideBegin;
        this.guideEnd = source.guideEnd;
        this.setOrientation(source.orientation);
    }

    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.Type type) {
        switch(type) {
            case LEFT:
            case RIGHT:
                if (this.orientation == 1) {
                    return this.anchor;
                }
                break;
            case TOP:
            case BOTTOM:
                if (this.orientation == 0) {
                    return this.anchor;
                }
                break;
            case BASELINE:
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return null;
        }

        throw new AssertionError(type.name());
    }

    @Override
    public boolean allowedInBarrier() {
        return true;
    }

    /**
     * The constructor wires the horizontal setup directly. A call to setOrientation(0) would do
     * nothing here, because orientation already holds 0 and the method returns early.
     */
    public GuidelineWidget() {
        this.anchor = topAnchor;
        this.orientation = 0;
        this.anchors.clear();
        this.anchors.add(this.anchor);
        int len = this.listAnchors.length;

        for(int i = 0; i < len; ++i) {
            this.listAnchors[i] = this.anchor;
        }
    }
}
