/*
 * Lets DiffUtil compare two lists of navigation nodes. Nodes are matched by their UUID. A
 * node-typed entry with a children list is judged only by how many children it has, and group
 * entries are always reported as changed.
 */
package com.callevik.android.ui.chat.diff;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.NavigationNode;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.List;

public class NavigationNodeDiffCallback extends DiffUtil.Callback {

    private final List<NavigationNode> oldNodes;
    private final List<NavigationNode> newNodes;

    public NavigationNodeDiffCallback(List<NavigationNode> oldNodes, List<NavigationNode> newNodes) {
        this.oldNodes = oldNodes;
        this.newNodes = newNodes;
    }

    @Override
    public int getOldListSize() {
        return ValidationUtils.isNotEmptyList(oldNodes) ? oldNodes.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return ValidationUtils.isNotEmptyList(newNodes) ? newNodes.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // A node without an id matches nothing, so DiffUtil treats it as removed and inserted
        // rather than moved.
        if (ValidationUtils.isNull(oldNodes.get(oldItemPosition).getNodeId()) || ValidationUtils.isNull(newNodes.get(newItemPosition).getNodeId())) {
            return false;
        }
        return ValidationUtils.uuidsEqual(oldNodes.get(oldItemPosition).getNodeId(), newNodes.get(newItemPosition).getNodeId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        NavigationNode oldNode = oldNodes.get(oldItemPosition);
        NavigationNode newNode = newNodes.get(newItemPosition);

        // Only the child counts are compared. Old 3 against 3 different new children still counts
        // as unchanged, while 3 against 4, or a new list with no children, forces a rebind.
        if (oldNode.isNodeType() && ValidationUtils.isNotNull(oldNode.getChildren())) {
            List<NavigationNode> oldChildren = oldNode.getChildren();
            List<NavigationNode> newChildren = newNode.getChildren();

            if (oldChildren != null && newChildren == null) return false;
            if (oldChildren == null && newChildren != null) return false;
            if (oldChildren == null && newChildren == null) return true;

            return ValidationUtils.isEqualInt(oldChildren.size(), newChildren.size());


        } else {
            // Every other entry counts as unchanged unless it is a group, which is always reported
            // as changed.
            return !oldNode.isGroupType();
        }
    }
}
