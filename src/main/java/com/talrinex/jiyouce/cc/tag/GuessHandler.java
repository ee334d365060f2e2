/*
 * Main-thread message hub for GuessFragment. What 4 restores cached state, 5 and 6 start the
 * collection and guess-page requests, 7 and 9 parse a CollectList into guessGames, 8 and 10 parse
 * a GameList into collectedGames, and 404 handles a failed load. A fresh load chains 7 into 6, so
 * the guess page is requested only after the collection reply is handled. 9 chains into 10 when a
 * cached guesslist file exists. Replies with content are written to files so they can be replayed
 * later, and the loading layout is shown only while both lists are empty.
 */
package com.talrinex.jiyouce.cc.tag;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameCollection;
import com.talrinex.jiyouce.model.GameThumb;
import com.talrinex.jiyouce.util.GameUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GuessHandler extends Handler {

	final GuessFragment fragment;
	
	GuessHandler(GuessFragment parent){
		super();
		fragment = parent;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			case 4:
				fragment.updateGridColumns();
				fragment.loadCachedGames();
				break;
			case 5:
				fragment.requestCollectStats();
				break;
			case 6:
				fragment.requestGuessPage();
				break;
			case 7:
				// Declared under case 7 but scoped to the whole switch, so cases 8, 10 and 9
				// assign and use it. Moving it inside braces would break those cases.
				JSONArray list;
				try {
					// msg.obj must be a String. Only JSONException is handled.
					JSONObject obj = new JSONObject((String) msg.obj);
					list = obj.getJSONObject("data")
							.getJSONArray("CollectList");
					int length = list.length();
					// Cleared even when the reply is empty. An empty list then blanks the guesses
					// but skips the adapter update and the cache write.
					fragment.guessGames.clear();
					if(length>0){
						for(int i = 0; i < length; i++){
							GameCollection game;
							JSONObject item = list.getJSONObject(i);
							game = new GameCollection(item, fragment.getActivity());
							fragment.guessGames.add(game);
						}
						fragment.loadedCount = length;
						fragment.guessAdapter.setGuesses(fragment.guessGames);
						// The cache is written only for a non-empty reply.
						GameUtils.writeFile((String) msg.obj, fragment.getActivity(), "guess_collect_list");
					}
	           	} catch (JSONException e) {
					e.printStackTrace();
				}
	           	// Sent whether or not parsing succeeded, so the guess-page request always follows.
	           	fragment.messageHandler.sendEmptyMessage(6);
				break;
			case 8:
            	try {
            		// Takes the screen height from the application before recomputing the grid
            		// columns.
            		fragment.screenHeight = com.talrinex.jiyouce.main.MyApplication.screenHeight;
            		fragment.updateGridColumns();
					JSONObject obj = new JSONObject((String) msg.obj);
					list = obj.getJSONObject("data")
							.getJSONArray("GameList");
					int length = list.length();
					if(length>0){
						fragment.collectedGames.clear();
						for(int i = 0; i < length; i++){
							GameThumb game;
							JSONObject item = list.getJSONObject(i);
							game = new GameThumb(item);
							fragment.collectedGames.add(game);
						}
						fragment.guessAdapter.setGames(fragment.collectedGames);
						fragment.guessAdapter.notifyDataSetChanged();
						
						// guideShown is set by OffsetAnimationListener after the guide animation.
						// In that case the button is hidden; otherwise the grid is shown at once.
						if(fragment.guideShown){
							fragment.hideGuessButton();
						}
						else{
							if(fragment.gridView!=null){
								fragment.gridView.setVisibility(View.VISIBLE);
								fragment.gridView.startLayoutAnimation();
								
							}
							if(fragment.guessButton!=null){
								fragment.guessButton.hide();
								// Re-enables the button that OffsetAnimationListener disabled.
								fragment.guessButton.setClickable(true);
							}
						}
						//两个列表均为空时，显示loading提示语
						if(fragment.collectedGames.size()<=0 && fragment.guessGames.size()<=0){
							if(fragment.loadingLayout!=null){
								fragment.loadingAnimation.start();
								fragment.loadingLayout.setVisibility(View.VISIBLE);
								fragment.loadingText.setText(R.string.loading);
							}
						}else{
							if(fragment.loadingLayout!=null){
								fragment.loadingLayout.setVisibility(View.GONE);
								fragment.loadingAnimation.stop();
							}
						}
						// Saved so that case 10 can replay this page later.
						GameUtils.writeFile((String) msg.obj, fragment.getActivity(), "guesslist");
	            		//将pageindex指向下一页
	            		GuessFragment.pageIndex++;
	            		if(fragment.gridView!=null){
	            			// Records the grid's bottom after the new page is set.
	            			GuessFragment.loadCount = fragment.gridView.getBottom();
	            		}
	            		
					}else{
						// An empty page while a button animation is pending resets pageIndex to 1
						// and requests again. For example, a request past the last page wraps back
						// to the first. If nothing is pending, an empty reply changes nothing.
						if(fragment.animationPending){
							GuessFragment.pageIndex = 1;
							fragment.requestGuessPage();
						}
					}
	           	} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs for both a parsed and a failed reply, so the pull indicator always stops.
				if(fragment.refreshView!=null)
					fragment.refreshView.onRefreshComplete();
				break;
			// Replays the cached guesslist. Unlike case 8, it does not increment pageIndex, does
			// not write the cache, and clears collectedGames even when the list is empty.
			case 10:
				try {
            		fragment.screenHeight = com.talrinex.jiyouce.main.MyApplication.screenHeight;
            		if(fragment.gridView!=null)
            			fragment.updateGridColumns();
					JSONObject obj = new JSONObject((String) msg.obj);
					list = obj.getJSONObject("data")
							.getJSONArray("GameList");
					int length = list.length();
					fragment.collectedGames.clear();

					for(int i = 0; i < length; i++){
						GameThumb game;
						JSONObject item = list.getJSONObject(i);
						game = new GameThumb(item);
						fragment.collectedGames.add(game);
					}
					fragment.guessAdapter.setGames(fragment.collectedGames);
					fragment.guessAdapter.notifyDataSetChanged();
					//两个列表均为空时，显示loading提示语
					if(fragment.collectedGames.size()<=0 && fragment.guessGames.size()<=0){
						if(fragment.loadingLayout!=null){
							fragment.loadingAnimation.start();
							fragment.loadingLayout.setVisibility(View.VISIBLE);
							fragment.loadingText.setText(R.string.loading);
						}
					}else{
						if(fragment.loadingLayout!=null){
							fragment.loadingLayout.setVisibility(View.GONE);
							fragment.loadingAnimation.stop();
						}
					}
					if(fragment.gridView!=null){
						GuessFragment.loadCount = fragment.gridView.getBottom();
					}
					
					fragment.guessAdapter.notifyDataSetChanged();
           		
	           	} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 9:
				
				//关注列表加载完成，
				try {
					JSONObject obj = new JSONObject((String) msg.obj);
					System.out.println();
           			JSONObject object = obj.getJSONObject("data");
           			list = object.getJSONArray("CollectList");
					int length = list.length();
					fragment.guessGames.clear();
					for(int i = 0; i < length; i++){
						GameCollection game;
						JSONObject item = list.getJSONObject(i);
						game = new GameCollection(item, fragment.getActivity());
						fragment.guessGames.add(game);
					}
					// loadedCount follows the number of collection entries in this reply.
					fragment.loadedCount = length;
					fragment.screenHeight = com.talrinex.jiyouce.main.MyApplication.screenHeight;
					fragment.guessAdapter.setGuesses(fragment.guessGames);
				} catch (JSONException e) {
						e.printStackTrace();
				}
				//如果有缓存的数据，则读取缓存数据
				File file = new File(fragment.getActivity().getFilesDir(), "guesslist");
				if(file.exists()){
					Message m = new Message();
					// The file's content is reposted as what 10, so it goes through the same
					// GameList parsing.
					m.obj = GameUtils.readFile("guesslist", fragment.getActivity());
					m.what = 10;
					fragment.messageHandler.sendMessage(m);
				}
				break;
            // Load failure. Clearing animationPending stops a later empty page from restarting at
            // page 1. The failure text appears only when both lists are empty.
            case 404:
        		fragment.screenHeight = com.talrinex.jiyouce.main.MyApplication.screenHeight;
        		fragment.updateGridColumns();
				fragment.animationPending = false;
				if(fragment.collectedGames.size()<=0 && fragment.guessGames.size()<=0){
					if(fragment.loadingLayout!=null){
						fragment.loadingLayout.setVisibility(View.VISIBLE);
						// The loading animation is stopped in both branches, so the failure state
						// never spins.
						fragment.loadingAnimation.stop();
						fragment.loadingText.setText(R.string.loading_fail_guess);
					}
				}else{
					if(fragment.loadingLayout!=null){
						fragment.loadingLayout.setVisibility(View.GONE);
						fragment.loadingAnimation.stop();
					}
				}
				if(fragment.guideShown)
					fragment.hideGuessButton();
				
				if(fragment.refreshView!=null)
					fragment.refreshView.onRefreshComplete();
				break;
		}
	}
	
}
