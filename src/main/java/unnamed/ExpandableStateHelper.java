/*
 * Holds two plain fields that saveState writes into a fresh Bundle and restoreState reads back
 * under the same keys; restoring an expanded state also tells a CoordinatorLayout parent to
 * recheck the views that depend on this one.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.expandable.ExpandableWidget;

/**
 * Keeps an ExpandableWidget's expanded flag and component id across saving to and restoring from a
 * Bundle.
 */
public final class ExpandableStateHelper {
    private boolean expanded = false;
    private int expandedComponentId = 0;
    private final View view;

    public ExpandableStateHelper(ExpandableWidget view) {
        // The widget must itself be a View, or this cast throws ClassCastException.
        this.view = (View) view;
    }

    private void notifyParentLayout() {
        ViewParent parent = view.getParent();
        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) parent).dispatchDependentViewsChanged(view);
        }
    }

    public int getExpandedComponentId() {
        return expandedComponentId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void restoreState(Bundle state) {
        // Missing keys fall back to collapsed and id 0, so an empty Bundle resets both fields.
        expanded = state.getBoolean("expanded", false);
        expandedComponentId = state.getInt("expandedComponentIdHint", 0);
        // Restoring a collapsed state notifies nobody.
        if (expanded) {
            notifyParentLayout();
        }
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putBoolean("expanded", expanded);
        state.putInt("expandedComponentIdHint", expandedComponentId);
        return state;
    }

    public void setExpandedComponentId(int id) {
        expandedComponentId = id;
    }
}
