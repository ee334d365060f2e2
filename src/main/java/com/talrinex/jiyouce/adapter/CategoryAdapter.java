/*
 * Expandable list adapter for the category screen. Each CategoryTree becomes one group whose
 * header shows the root's class name, and each group has a single child row holding a grid of that
 * group's children. setGroups replaces the contents in place and refreshes. getChildView builds a
 * new ClassifyGridAdapter and ClassifyItemClickListener for the grid every time the row is bound.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.CategoryTree;
import com.talrinex.jiyouce.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类 Adapter
 */
public class CategoryAdapter extends BaseExpandableListAdapter{
	Context context;
	LayoutInflater inflater;
	/**
	 * The adapter owns this list; setGroups copies elements into it, so later changes to the
	 * caller's list are not seen.
	 */
	List<CategoryTree> groups;
	
	
	public CategoryAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = new ArrayList<CategoryTree>();
	}
	
	public void setGroups(List<CategoryTree> groups){
		// Clearing and refilling keeps the same list instance; a null argument makes addAll throw
		// after the old groups are already gone.
		this.groups.clear();
		this.groups.addAll(groups);
		this.notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Since getChildrenCount reports one child, the list only asks for index 0 here, which
		// returns the group's first child.
		return groups.get(groupPosition).getChildren().get(childPosition);
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		GridHolder holder;
        if (convertView == null) {
        	holder = new GridHolder();
            convertView = inflater.inflate(R.layout.item_gridview,null);
            holder.gridView = (MyGridView) convertView.findViewById(R.id.item_gridview_gridview);
            convertView.setTag(holder);
        }else{
            holder = (GridHolder) convertView.getTag();
        }
        
       
        // A new grid adapter is made on every bind because a recycled row may have shown another
        // group; the listener is given this adapter and the group position.
        ClassifyGridAdapter adapter = new ClassifyGridAdapter(context);
        holder.gridView.setAdapter(adapter);
        adapter.setItems(groups.get(groupPosition).getChildren());
        holder.gridView.setOnItemClickListener(new ClassifyItemClickListener(this,groupPosition));
        
		return convertView;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child, because all of a group's children are drawn inside that single grid
		// row rather than one row each.
		return 1;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}
	
	@Override
	public int getGroupCount() {
		return groups.size();
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TitleHolder titleHolder;
		if(convertView == null){
			titleHolder = new TitleHolder();
			convertView = this.inflater.inflate(R.layout.item_classify_mainitem, null);
			titleHolder.titleText = (TextView) convertView.findViewById(R.id.item_classify_mainitem_title);
			convertView.setTag(titleHolder);
		}else{
			titleHolder = (TitleHolder) convertView.getTag();
		}
		CategoryTree item = groups.get(groupPosition);
		// Header text comes from the tree's root, not from its children.
		titleHolder.titleText.setText(item.getRoot().getClassName());
		return convertView;
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	private class GridHolder{
        public MyGridView gridView;
    }
	private class TitleHolder {
		public TextView titleText;
	}
}
