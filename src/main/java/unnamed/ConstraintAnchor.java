/*
 * Links one side, center or baseline of a Node to an anchor on another Node, with a margin.
 * connectInternal is the one place that sets target, margin and goneMargin, and it keeps the
 * target's dependents set in step: the old target forgets this anchor and the new target records
 * it. isConnectionAllowed holds the type rules for a link, and getMargin picks the margin a layout
 * pass should use based on visibility. reset and a null anchor both undo a link the same way.
 */
package unnamed;

import java.util.HashSet;

public class ConstraintAnchor
{
  public ConstraintAnchor target;
  Restriction restriction;
  /**
   * Back-references from anchors that target this one. It is created on the first connect to this
   * anchor, and later updates come only from connectInternal and reset.
   */
  private HashSet<ConstraintAnchor> dependents = null;
  public int margin = 0;
  /**
   * A value of -1 means no gone margin. getMargin uses it only when the value is 0 or more.
   */
  int goneMargin = -1;
  public final Node owner;
  public final Type type;

  public ConstraintAnchor(Node owner, Type type)
  {
    this.owner = owner;
    this.type = type;
  }

  public boolean connect(ConstraintAnchor anchor, int margin)
  {
    return connectInternal(anchor, margin, -1, false);
  }

  /**
   * forceConnect skips the type check but not the bookkeeping. Margins of 0 or less are stored as
   * 0, so a margin of -5 becomes 0. goneMargin is replaced on every link, and connect passes -1,
   * which clears any earlier value.
   */
  public boolean connectInternal(ConstraintAnchor anchor, int margin, int goneMargin, boolean forceConnect)
  {
    if (anchor == null)
    {
      reset();
      return true;
    }
    if ((!forceConnect) && (!isConnectionAllowed(anchor)))
      return false;
    if ((this.target != null) && (this.target.dependents != null))
      this.target.dependents.remove(this);
    this.target = anchor;
    if (this.target.dependents == null)
      this.target.dependents = new HashSet();
    this.target.dependents.add(this);
    if (margin > 0)
    {
      this.margin = margin;
    } else
      this.margin = 0;
    this.goneMargin = goneMargin;
    return true;
  }

  /**
   * The owner's own visibility is checked first. With margin 16 and goneMargin 4, a visible owner
   * whose target's owner has visibility 8 returns 4. An owner with visibility 8 returns 0 whatever
   * the target is.
   */
  public int getMargin()
  {
    if (this.owner.getVisibility() == 8)
      return 0;
    if ((this.goneMargin > -1) && (this.target != null) && (this.target.owner.getVisibility() == 8))
      return this.goneMargin;
    return this.margin;
  }

  // Returns the owner's anchor on the other side, or null for anchors without a side.
  public final ConstraintAnchor getSideAnchor()
  {
    switch (type)
    {
    case CENTER:
    case BASELINE:
    case CENTER_X:
    case CENTER_Y:
    case NONE:
      return null;
    case LEFT:
      return this.owner.rightAnchor;
    case RIGHT:
      return this.owner.leftAnchor;
    case TOP:
      return this.owner.bottomAnchor;
    case BOTTOM:
      return this.owner.topAnchor;
    default:
      throw new AssertionError(type.name());
    }
  }

  public Node getOwner()
  {
    return this.owner;
  }

  public Restriction getRestriction()
  {
    return this.restriction;
  }

  public ConstraintAnchor getTarget()
  {
    return this.target;
  }

  public Type getType()
  {
    return this.type;
  }

  /**
   * Dependents with no side anchor (CENTER, BASELINE, CENTER_X, CENTER_Y, NONE) never count. Any
   * other dependent counts when its owner's opposite anchor is connected, for example a LEFT
   * dependent whose owner's right anchor is linked.
   */
  public boolean hasVisibleDependents()
  {
    if (this.dependents == null)
      return false;
    for (ConstraintAnchor dependent : this.dependents)
    {
      if ((dependent.getSideAnchor() != null) && dependent.getSideAnchor().isConnected())
        return true;
    }
    return false;
  }

  public boolean isConnected()
  {
    if (this.target != null)
      return true;
    return false;
  }

  /**
   * A link between two anchors of the same type is allowed, except that BASELINE needs both owners
   * to have a baseline. CENTER accepts LEFT, RIGHT, TOP and BOTTOM. Side anchors accept the two
   * sides on their own axis, plus the matching center axis, but that only when the target belongs
   * to a GuidelineWidget. The other types accept no type but their own.
   */
  public boolean isConnectionAllowed(ConstraintAnchor anchor)
  {
    if (anchor == null)
      return false;
    Type otherType = anchor.getType();
    if (otherType == this.type)
      return (this.type != Type.BASELINE) || (anchor.getOwner().hasBaseline() && getOwner().hasBaseline());
    switch (type)
    {
    case CENTER:
      return (otherType != Type.BASELINE) && (otherType != Type.CENTER_X) && (otherType != Type.CENTER_Y);
    case LEFT:
    case RIGHT:
    {
      boolean sameAxis = (otherType == Type.LEFT) || (otherType == Type.RIGHT);
      if (anchor.getOwner() instanceof GuidelineWidget)
        return sameAxis || (otherType == Type.CENTER_X);
      return sameAxis;
    }
    case TOP:
    case BOTTOM:
    {
      boolean sameAxis = (otherType == Type.TOP) || (otherType == Type.BOTTOM);
      if (anchor.getOwner() instanceof GuidelineWidget)
        return sameAxis || (otherType == Type.CENTER_Y);
      return sameAxis;
    }
    case BASELINE:
    case CENTER_X:
    case CENTER_Y:
    case NONE:
      return false;
    default:
      throw new AssertionError(type.name());
    }
  }

  public void reset()
  {
    if (this.target != null)
      if (this.target.dependents != null)
        this.target.dependents.remove(this);
    this.target = null;
    this.margin = 0;
    this.goneMargin = -1;
  }

  /**
   * The first call builds an UNRESTRICTED Restriction, and later calls reset that same object in
   * place.
   */
  public void ensureRestriction(RestrictionCache cache)
  {
    if (this.restriction == null)
      this.restriction = new Restriction(Restriction.Type.UNRESTRICTED, null);
    else
      this.restriction.reset();
  }

  /**
   * This has no effect while the anchor has no target. The next connectInternal overwrites the
   * value anyway.
   */
  public void setGoneMargin(int goneMargin)
  {
    if (isConnected())
      this.goneMargin = goneMargin;
  }

  @Override
  public String toString()
  {
    return this.owner.getDebugName() + ":" + this.type.toString();
  }

public static enum Type
{
  NONE, LEFT, TOP, RIGHT, BOTTOM, BASELINE, CENTER, CENTER_X, CENTER_Y;
}

}
