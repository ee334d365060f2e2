/*
 * Opens the game detail screen for a tapped row in the fragment's list, passing the game id.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrinex.jiyouce.model.GameListItem;

class ClassifyGameClickListener implements AdapterView.OnItemClickListener {
    final ClassifyListFragment fragment;

    ClassifyGameClickListener(ClassifyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
            View view, int position,
            long id) {
        // The position indexes the list adapter directly, so it must fall within the adapter's
        // items.
        GameListItem game = (GameListItem) fragment.listAdapter
                .getItem(position);
        Intent intent = new Intent(fragment.getActivity(),
                GameDetailActivity.class);
        // GameDetailActivity reads the id under the "GAMEID" key.
        intent.putExtra("GAMEID", game.getGameId());
        fragment.getActivity().startActivity(intent);
        // Sets the slide-up-from-bottom transition explicitly on the host activity.
        fragment.getActivity().overridePendingTransition(
                R.anim.translate_from_bottom_to_center,
                R.anim.translate_null);
    }
}
