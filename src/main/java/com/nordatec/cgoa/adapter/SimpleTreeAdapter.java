/*
 * Concrete row builder for TreeListViewAdapter: it inflates list_item_tree and fills the icon,
 * check box and name from a Node. Check-box taps go back to the base class's setChecked, which
 * updates the tree, redraws and tells its checked listener. Expanding, visibility and indentation
 * stay in the base class, which calls getConvertView for each visible row.
 */
package com.nordatec.cgoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordatec.cgoa.R;
import com.nordatec.cgoa.model.Node;

import java.util.List;

/**
 * Tree rows of list_item_tree: expand icon, check box, name. Single choice hides the groups'
 * (roots') check boxes, so only a user can be picked.
 */
public class SimpleTreeAdapter extends TreeListViewAdapter {

    public SimpleTreeAdapter(ListView tree, Context context, List<Node> datas, int defaultExpandLevel,
                             int iconExpand, int iconNoExpand, boolean isMultiple) {
        super(tree, context, datas, defaultExpandLevel, iconExpand, iconNoExpand, isMultiple);
    }

    @Override
    public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
        // Inflates only when the ListView offers no recycled row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_tree, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.iv_tree_icon);
        CheckBox cb = convertView.findViewById(R.id.cb_tree_select);
        TextView label = convertView.findViewById(R.id.tv_tree_name);

        // 未加载用户的组也显示折叠图标
        if (node.isLeaf() && !node.isRoot()) {
            // INVISIBLE rather than GONE keeps the icon's space, so user names line up with group
            // names.
            icon.setVisibility(View.INVISIBLE);
        } else {
            icon.setVisibility(View.VISIBLE);
            // A root with no children shows iconNoExpand even when its expand flag is set, because
            // only a node that has children can show iconExpand.
            icon.setImageResource(node.isExpand() && !node.isLeaf() ? iconExpand : iconNoExpand);
        }
        cb.setVisibility(!isMultiple && node.isRoot() ? View.INVISIBLE : View.VISIBLE);
        cb.setChecked(node.isChecked());
        // The listener is set again on every bind so a recycled row acts on its current node. A
        // click listener is used because cb.setChecked above fires no click, and by the time
        // onClick runs the box has already toggled, so isChecked is the new state.
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(node, ((CheckBox) v).isChecked());
            }
        });
        label.setText(node.getName());
        return convertView;
    }
}
