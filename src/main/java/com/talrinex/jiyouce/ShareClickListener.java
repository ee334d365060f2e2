/*
 * Share button handler. It builds a ShareHelper and stores it on the fragment, so that
 * onActivityResult can reach it later. It then shares the game name joined to the plain text of
 * its HTML content, along with the thumbnail.
 */
package com.talrinex.jiyouce;

import android.text.Html;
import android.view.View;

import com.talrinex.jiyouce.update.ShareHelper;

class ShareClickListener implements View.OnClickListener {
	final FoundDetailFragment fragment;

	ShareClickListener(FoundDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
        // Assigned before the try, so the fragment keeps this helper even when shareText throws.
        fragment.shareDialog = new ShareHelper(fragment.getActivity());
        try {
            String content = Html.fromHtml(fragment.item.getContent()).toString();
            // The name and text are joined with a full-width colon, for example "Puzzle Run：Match
            // tiles…".
            fragment.shareDialog.shareText(fragment.item.getGameName() + "：" + content,
                    fragment.item.getThumbnail());
        } catch (Exception e) {
        }
	}
}
