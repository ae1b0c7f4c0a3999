/*
 * Base adapter that shows a list of Nodes as an expandable tree in a ListView. addData links nodes
 * to their parents by id, rebuilds mAllNodes in depth-first order and calls refresh. refresh
 * copies into mNodes only the nodes whose ancestors are all expanded. getCount, getItem and
 * getView read mNodes, so every position is a visible position. Row clicks toggle expansion,
 * check-box taps go through setChecked, and subclasses supply each row's views through
 * getConvertView.
 */
package com.nordatec.cgoa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nordatec.cgoa.interfaces.OnTreeNodeCheckedListener;
import com.nordatec.cgoa.interfaces.OnTreeNodeClickListener;
import com.nordatec.cgoa.model.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable tree over a ListView. All nodes are kept in tree order; the list shows those whose
 * ancestors are all expanded. Tapping a row expands or collapses it and tells the click listener.
 */
public abstract class TreeListViewAdapter extends BaseAdapter {

    protected Context mContext;
    /** 全部节点（树序） */
    protected List<Node> mAllNodes = new ArrayList<>();
    /** 可见节点 */
    protected List<Node> mNodes = new ArrayList<>();
    /**
     * Icon resources read by subclasses: iconExpand for an expanded node that has children,
     * iconNoExpand otherwise.
     */
    protected int iconExpand;
    protected int iconNoExpand;
    /**
     * true lets several nodes be checked, with parent and child states kept in step; false makes
     * each tap clear every other check.
     */
    protected boolean isMultiple;
    /**
     * Nodes added with a level below this start expanded; for example, 1 expands the roots (level
     * 0) but not their children.
     */
    private int defaultExpandLevel;
    private OnTreeNodeClickListener onTreeNodeClickListener;
    private OnTreeNodeCheckedListener onTreeNodeCheckedListener;

    public TreeListViewAdapter(ListView tree, Context context, List<Node> datas, int defaultExpandLevel,
                               int iconExpand, int iconNoExpand, boolean isMultiple) {
        this.mContext = context;
        this.defaultExpandLevel = defaultExpandLevel;
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;
        this.isMultiple = isMultiple;
        // This runs after the fields are set because addData reads defaultExpandLevel.
        addData(0, datas);

        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts visible rows, so it indexes mNodes and not mAllNodes.
                Node node = mNodes.get(position);
                // A leaf only reports the click. A node with children flips its expand flag and
                // the visible list is rebuilt first. The position passed on still names the
                // clicked row, because toggling only adds or removes rows below it.
                if (!node.isLeaf()) {
                    node.setExpand(!node.isExpand());
                    refresh();
                }
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public void setOnTreeNodeCheckedListener(OnTreeNodeCheckedListener onTreeNodeCheckedListener) {
        this.onTreeNodeCheckedListener = onTreeNodeCheckedListener;
    }

    /**
     * Returns the live list in tree order, not a copy; addData replaces it, so a reference taken
     * earlier goes stale.
     */
    public List<Node> getAllNodes() {
        return mAllNodes;
    }

    /**
     * Inserts the nodes at index and hangs each under the node whose id equals its pId (nodes
     * already in the tree are searched first).
     */
    public void addData(int index, List<Node> nodes) {
        // Parents may be old or new nodes. For each new node, the first other candidate whose id
        // and pId give equal strings becomes its parent, so an Integer id 5 matches a pId of "5".
        // A node with no match stays a root.
        List<Node> candidates = new ArrayList<>(mAllNodes);
        candidates.addAll(nodes);
        for (Node node : nodes) {
            for (Node p : candidates) {
                if (p != node && String.valueOf(p.getId()).equals(String.valueOf(node.getpId()))) {
                    node.setParent(p);
                    p.getChildren().add(node);
                    break;
                }
            }
        }
        // index only decides the order of the roots: old and new nodes are merged at index, then
        // each root in that order is written out followed by its descendants. For example, old
        // [G1, U1] with U1 under G1, plus addData(1, [G2]), gives flat [G1, G2, U1] and mAllNodes
        // [G1, U1, G2].
        List<Node> flat = new ArrayList<>(mAllNodes);
        flat.addAll(index, nodes);
        mAllNodes = new ArrayList<>();
        for (Node node : flat) {
            if (node.isRoot()) {
                addInOrder(node);
            }
        }
        // Only the new nodes get the default expand state. This runs after linking so getLevel
        // sees their parents, and existing nodes keep what the user chose.
        for (Node node : nodes) {
            node.setExpand(node.getLevel() < defaultExpandLevel);
        }
        refresh();
    }

    /**
     * Depth-first: the node itself, then each child's subtree in children order.
     */
    private void addInOrder(Node node) {
        mAllNodes.add(node);
        for (Node child : node.getChildren()) {
            addInOrder(child);
        }
    }

    /**
     * Check box tapped. Multiple choice: the node's children follow it, and each ancestor is
     * checked while any of its children is. Single choice: only this node stays checked.
     */
    protected void setChecked(Node node, boolean checked) {
        // Example in multiple mode: group G has users A and B, all unchecked. Checking A checks G,
        // and unchecking A then unchecks G again because B is unchecked. Ancestors are updated
        // from the bottom up, so each level sees its children's new state.
        if (isMultiple) {
            setChildrenChecked(node, checked);
            for (Node p = node.getParent(); p != null; p = p.getParent()) {
                boolean any = false;
                for (Node child : p.getChildren()) {
                    any = any || child.isChecked();
                }
                p.setChecked(any);
            }
        } else {
            // Single choice clears every node first, so unchecking a box leaves nothing checked.
            for (Node n : mAllNodes) {
                n.setChecked(false);
            }
            node.setChecked(checked);
        }
        // This only redraws rows; the visible set is unchanged. The listener gets the tapped node
        // and its new state, not the ancestors changed along with it.
        notifyDataSetChanged();
        if (onTreeNodeCheckedListener != null) {
            onTreeNodeCheckedListener.onClick(node, checked);
        }
    }

    private void setChildrenChecked(Node node, boolean checked) {
        node.setChecked(checked);
        for (Node child : node.getChildren()) {
            setChildrenChecked(child, checked);
        }
    }

    /**
     * A node is shown when every ancestor is expanded; roots have no ancestors and always show.
     * Nodes keep the mAllNodes order, so children follow their parent.
     */
    private void refresh() {
        mNodes = new ArrayList<>();
        for (Node node : mAllNodes) {
            boolean visible = true;
            for (Node p = node.getParent(); p != null; p = p.getParent()) {
                visible = visible && p.isExpand();
            }
            if (visible) {
                mNodes.add(node);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are visible positions, so they shift when rows above expand or collapse.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // The indent is 24dp per level, in pixels: level 2 at density 3.0 gives 2*24*3 = 144px.
        // Left padding is rewritten on every bind, so a recycled row never keeps an old indent.
        int indent = (int) (node.getLevel() * 24 * mContext.getResources().getDisplayMetrics().density);
        convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
        return convertView;
    }

    /**
     * Subclasses build or reuse the row and fill it from node. The indent is applied afterwards,
     * so any left padding they set is overwritten.
     */
    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
