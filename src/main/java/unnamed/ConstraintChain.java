/*
 * Walks a chain of Node widgets along one axis and records totals for its visible members. The
 * walk starts at the given widget and follows each end anchor to the next widget, but only while
 * that widget's start anchor points back. solve() runs the walk once; until then every field keeps
 * its default value. During the walk, each widget's nextChainWidget and nextMatchWidget slots for
 * the axis are cleared and then relinked. This makes the visible match-constraint widgets form
 * their own list starting at firstMatchWidget.
 */
package unnamed;

import java.util.ArrayList;

public class ConstraintChain {
	protected Node firstWidget;
	protected Node chainHead;
	protected Node lastWidget;
	protected Node chainEdge;
	protected Node firstMatchWidget;
	protected Node lastMatchWidget;
	protected float totalWeight = 0;
	protected ArrayList<Node> matchWidgets;
	protected int nodeCount;
	protected int matchCount;
	int visibleCount;
	int chainSize;
	int chainLength;
	protected boolean hasNegativeWeight;
	protected boolean hasPositiveWeight;
	protected boolean hasBothWeights;
	private boolean solved;
	private boolean wrapAround = false;
	protected Node widget;
	private int orientation;
	public ConstraintChain(Node widget, int orientation, boolean wrapAroundChain) {
		this.widget = widget;
		this.orientation = orientation;
		this.wrapAround = wrapAroundChain;
	}

	private void resolveChain() {
		Node lastVisibleWidget = null;
		// Each axis has a pair of anchors: offset is the start anchor and offset + 1 the end
		// anchor, so orientation 1 uses anchors 2 and 3.
		int offset = orientation * 2;
		Node chainWidget = this.widget;
		Node previousChainWidget = chainWidget;
		boolean done = false;
		do {
			nodeCount++;
			chainWidget.nextChainWidget[orientation] = null;
			chainWidget.nextMatchWidget[orientation] = null;
			if (chainWidget.getVisibility() != 8) {
				visibleCount++;
				// chainSize adds the length of fixed-size widgets plus both margins; chainLength
				// adds only the margins.
				if (chainWidget.getDimensionBehaviour(orientation) != Node.SizeBehaviour.MATCH_CONSTRAINT) {
					this.chainSize += chainWidget.getLength(orientation);
				}
				this.chainSize += chainWidget.anchors[offset].getMargin();
				this.chainSize += chainWidget.anchors[offset + 1].getMargin();

				this.chainLength += chainWidget.anchors[offset].getMargin();
				this.chainLength += chainWidget.anchors[offset + 1].getMargin();

				if (firstWidget == null) {
					firstWidget = chainWidget;
				}
				lastWidget = chainWidget;
				if (chainWidget.dimensionBehaviours[orientation] == Node.SizeBehaviour.MATCH_CONSTRAINT) {
					int matchConstraintDefaultWidth = chainWidget.matchConstraintDefault[orientation];
					if (matchConstraintDefaultWidth == 0 || matchConstraintDefaultWidth == 3 || matchConstraintDefaultWidth == 2) {
						matchCount++;
						float currentWeight = chainWidget.weights[orientation];
						// totalWeight skips zero and negative weights, yet a zero weight still
						// sets hasPositiveWeight below.
						if (currentWeight > 0) {
							totalWeight += chainWidget.weights[orientation];
						}
						// Default 2 is counted in matchCount and linked into the match list, but
						// isMatchConstrained rejects it, so it never enters matchWidgets.
						if (isMatchConstrained(chainWidget, orientation)) {
							if (currentWeight < 0) {
								hasNegativeWeight = true;
							} else {
								hasPositiveWeight = true;
							}
							if (matchWidgets == null) {
								matchWidgets = new ArrayList<>();
							}
							matchWidgets.add(chainWidget);
						}
						if (firstMatchWidget == null) {
							firstMatchWidget = chainWidget;
						}
						if (lastMatchWidget != null) {
							lastMatchWidget.nextMatchWidget[this.orientation] = chainWidget;
						}
						lastMatchWidget = chainWidget;
					}
					if (orientation == 0) {
						if (chainWidget.matchMinWidth == 0 && chainWidget.matchMaxWidth == 0) {

						}
					} else {
						if (chainWidget.matchMinHeight == 0 && chainWidget.matchMaxHeight == 0) {

						}

					}
					if (chainWidget.dimensionRatio != 0.0f) {

					} else {

					}
				}
			}
			if (chainWidget != previousChainWidget) {
				previousChainWidget.nextChainWidget[this.orientation] = chainWidget;
			}
			previousChainWidget = chainWidget;
			Anchor targetAnchor = chainWidget.anchors[offset + 1].target;
			if (targetAnchor != null) {
				Node target = targetAnchor.owner;
				// The chain continues only over a two-way link, where the next widget's start
				// anchor targets this widget.
				if (target.anchors[offset].target != null && target.anchors[offset].target.owner == chainWidget) {
					lastVisibleWidget = target;
				}
			}
			// With no onward link the loop stops and chainWidget stays on the current widget, so
			// chainHead is the last widget reached.
			if (lastVisibleWidget == null) {
				lastVisibleWidget = chainWidget;
				done = true;
			}
			chainWidget = lastVisibleWidget;
			lastVisibleWidget = null;
		} while (!done);

		// Removes the outer margins. For example, visible lengths 100 and 50 with margin 8 on
		// every side give 150 + 32 - 8 - 8 = 166, while chainLength stays 32.
		if (firstWidget != null) {
			chainSize -= firstWidget.anchors[offset].getMargin();
		}
		if (lastWidget != null) {
			chainSize -= lastWidget.anchors[offset + 1].getMargin();
		}
		chainHead = chainWidget;
		// Only a horizontal chain with wrapAround uses the last widget as its edge; any other
		// chain uses the starting widget.
		if (this.orientation == 0 && wrapAround) {
			chainEdge = chainWidget;
		} else {
			chainEdge = this.widget;
		}
		hasBothWeights = (this.hasPositiveWeight && hasNegativeWeight);
	}

	/**
	 * Accepts visible match-constraint widgets with default 0 or 3.
	 */
	private static boolean isMatchConstrained(Node widget, int orientation) {
		if (widget.getVisibility() == 8) {
			return false;
		}
		if (widget.dimensionBehaviours[orientation] != Node.SizeBehaviour.MATCH_CONSTRAINT) {
			return false;
		}
		final int defaultSize = widget.matchConstraintDefault[orientation];
		if (defaultSize == 0 || defaultSize == 3) {
			return true;
		}
		return false;
	}

	public void solve() {
		if (!solved) {
			resolveChain();
		}
		// The flag makes repeat calls do nothing, so the counters are never added to twice.
		solved = true;
	}
}
