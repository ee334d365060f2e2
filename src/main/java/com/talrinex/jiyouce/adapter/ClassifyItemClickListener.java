/*
 * Item-click handler for one group of CategoryAdapter's children. It finds the tapped child
 * category from the group index fixed at construction and the clicked position, then opens
 * ClassifyListActivity with that category's id and name as extras.
 */
package com.talrinex.jiyouce.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrinex.jiyouce.ClassifyListActivity;
import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.Category;

class ClassifyItemClickListener implements AdapterView.OnItemClickListener {

	final CategoryAdapter adapter;
	private final int groupPosition;

	ClassifyItemClickListener(CategoryAdapter adapter, int groupPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// groupPosition is captured when the listener is made, so the listener must be rebuilt if
		// the adapter's groups are reordered; position indexes into that group's children.
		Category category = adapter.groups.get(groupPosition).getChildren().get(position);
		Intent intent = new Intent(adapter.context, ClassifyListActivity.class);
		intent.putExtra("CLASSIFYID", category.getClassId());
		intent.putExtra("TITLE", category.getClassName());
		// The new screen is started before the transition override, and that override casts the
		// context to Activity; a non-Activity context would throw ClassCastException after the
		// launch had already happened.
		adapter.context.startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
	}
}
