/*
 * Opens ClassifyListActivity for a tapped category in ClassifyActivity's list.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrinex.jiyouce.model.Category;

class ClassifyItemClickListener implements AdapterView.OnItemClickListener {
    final ClassifyActivity activity;

    ClassifyItemClickListener(ClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
            View view, int position, long id) {
        Category cla = (Category) activity.adapter
                .getItem(position);
        Intent intent = new Intent(activity.context,
                ClassifyListActivity.class);
        // The category id and name travel as "CLASSIFYID" and "TITLE" extras, for loading and for
        // the screen title.
        intent.putExtra("CLASSIFYID", cla.getClassId());
        intent.putExtra("TITLE", cla.getClassName());
        activity.startActivity(intent);
    }
}
