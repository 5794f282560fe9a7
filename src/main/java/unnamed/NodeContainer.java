/*
 * Keeps an ordered, growable array of child nodes: add appends, clear empties, and copyFrom
 * rebuilds the children from another container by mapping each child through a node-to-node map.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

/**
 * A node that holds references to other nodes.
 */
public
class NodeContainer extends Node implements NodeHolder {
    public Node[] children = new Node[4];
    public int childCount = 0;

    @Override
    public void add(Node id) {
        // Null and the container itself are ignored, so a container never lists itself as a child.
        if (id == this || id == null) {
            return;
        }
        // The count is raised first, and once it passes capacity the array doubles; for example,
        // the fifth add grows 4 slots to 8.
        if (++childCount > children.length) {
            children = Arrays.copyOf(children, children.length * 2);
        }
        children[childCount - 1] = id;
    }

    @Override
    public void clear() {
        childCount = 0;
        Arrays.fill(children, null);
    }

    @Override
    public void accept(Visitor visitor) {
    }

    @Override
    public void copyFrom(Node src, HashMap<Node, Node> hm) {
        super.copyFrom(src, hm);
        NodeContainer srcC = (NodeContainer) src;
        childCount = 0;
        for (int i = 0; i < srcC.childCount; i++) {
            // A child with no entry in hm maps to null and add drops it, so childCount can end up
            // below srcC.childCount.
            add(hm.get(srcC.children[i]));
        }
    }
}
