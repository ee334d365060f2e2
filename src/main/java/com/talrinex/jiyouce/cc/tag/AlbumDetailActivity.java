/*
 * Shows one album's games in a grid. onCreate reads the album id, logo URL and title from the
 * launching intent, builds the views and queues a request message. AlbumHandler turns that message
 * into a server call and parses the reply into gameList and the grid adapter. A download-provider
 * cursor is opened at the same time, and DataObserver redraws the grid when it changes. The
 * observer and the install receiver are registered in onResume and removed in onPause, and the
 * cursor is closed in onDestroy.
 */
package com.talrinex.jiyouce.cc.tag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.cc.adapter.DownloadListAdapter;
import com.talrinex.jiyouce.model.GameInfo;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.view.MyGridView;
import com.umeng.a.b_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlbumDetailActivity extends android.support.v4.app.FragmentActivity {
	
	/**
	 * Filled in place by AlbumHandler, and the adapter is handed this same list instance, so it
	 * must not be replaced by a new list.
	 */
	public List<GameInfo> gameList;
	ImageView albumImage;
	DownloadListAdapter gridAdapter;

	private TextView albumTitleView;
	private TextView titleView;
	private ImageView backButton; 
	private MyGridView gridView;
	
	private Cursor cursor;
	private AppImageLoader imageLoader;
	private ServerDao requestClient;
	private int albumId;
	private String logoUrl;
	private String albumName;
	/**
	 * Must match the cases in AlbumHandler.handleMessage: 5 runs requestGames and 6 carries the
	 * server reply.
	 */
	private static final int MSG_REQUEST_GAMES = 5;
	private static final int MSG_GAMES_LOADED = 6;
	/**
	 * Static, so it is shared by every instance. While it is true, every requestGames call goes to
	 * the server, not only the first one.
	 */
	public static boolean forceReload = true;
	private com.mozillaonline.providers.downloads.c downloadManager;
	private DataObserver observer = new DataObserver();
	BroadcastReceiver installReceiver = new InstallReceiver();
	/**
	 * Created in a field initializer on the main thread, so its messages are handled there and may
	 * touch views.
	 */
	private Handler handler = new AlbumHandler(this);
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cc_album_activity);
		Intent intent = getIntent();
		// A missing extra gives album id 0, which is still sent in the request.
		albumId = intent.getIntExtra("AlbumID", 0);	
		logoUrl = intent.getStringExtra("Logo");
		albumName = intent.getStringExtra("Title");
		
		// Must run before any reply is handled, because AlbumHandler calls gridAdapter.setItems on
		// the reply.
		initViews();
		
		gameList = new ArrayList<GameInfo>();
		requestClient = new ServerDao(this);
		// Only queued, so requestGames runs after onCreate returns, by which point requestClient
		// and gameList both exist.
		handler.sendEmptyMessage(MSG_REQUEST_GAMES);
		downloadManager = new com.mozillaonline.providers.downloads.c(getContentResolver(), this.getPackageName());
		downloadManager.a(true);
		com.mozillaonline.providers.downloads.c.b query = (new com.mozillaonline.providers.downloads.c.b()).a(true);
		cursor = downloadManager.a(query);
		cursor.registerContentObserver(observer);
	}
	
	@Override
	public void onResume(){
    	super.onResume();
    	if(cursor!=null){
	    	try{
	    		// Registration is skipped when no cursor was opened, and any exception from it is
	    		// ignored.
	    		getContentResolver().registerContentObserver(com.mozillaonline.providers.downloads.g.g, true, observer);
	    	}catch(Exception e){
	    		
	    	}
    	}
    	
    	IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.talrinex.jiyouce.ROOT_INSTALL_COMPLETE");
    	// Paired with unregisterReceiver in onPause. Unregistering a receiver that was never
    	// registered throws IllegalArgumentException, so these two calls must move together.
    	registerReceiver(installReceiver, intentFilter);
    	
    	b_2.b(this);
    }
	@Override
    protected void onPause(){
    	super.onPause();
    	if(cursor!=null){
	    	try{
	    		getContentResolver().unregisterContentObserver(observer);
	    	}catch(Exception e){
	    		
	    	}
    	}
    	unregisterReceiver(installReceiver);
    	b_2.a(this);
    }
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	if(cursor!=null)
    		cursor.close();
    }
	
	private class InstallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.talrinex.jiyouce.ROOT_INSTALL_COMPLETE")) {
			}
		}
	};
	
	private class DataObserver extends ContentObserver {
		public DataObserver() {
			// The Handler is built during field initialisation on the main thread, so onChange is
			// posted there, where the adapter may be touched.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			try{
				if(cursor!=null){
					// Redraws the rows from the adapter's current data. Any failure here is
					// swallowed.
					gridAdapter.notifyDataSetChanged();
				}
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * When forceReload is true the request is always sent. Otherwise it is sent only while
	 * gameList is empty, so a second call after a successful load does nothing. The reply arrives
	 * on handler as MSG_GAMES_LOADED.
	 */
	final void requestGames(){
		if(forceReload){
			JSONObject params = new JSONObject();
        	try {
				params.put("AlbumID", albumId);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	requestClient.sendRequest(1037, "", 0, params, handler, MSG_GAMES_LOADED);
		}else if (gameList.size()==0){
	    	JSONObject params = new JSONObject();
        	try {
				params.put("AlbumID", albumId);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	requestClient.sendRequest(1037, "", 0, params, handler, MSG_GAMES_LOADED);
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		imageLoader = new AppImageLoader(this);
		albumImage = (ImageView)findViewById(R.id.album_img);
		albumTitleView = (TextView)findViewById(R.id.album_title);
		titleView = (TextView)findViewById(R.id.base_title);
		backButton = (ImageView)findViewById(R.id.left_button);
		
		// The logo loads asynchronously, and AlbumImageLoadingListener receives the result.
		imageLoader.loadImage(logoUrl, new AlbumImageLoadingListener(this));
		titleView.setText(albumName);
		
		gridView = (MyGridView) findViewById(R.id.activity_album_list_gridview);
		gridAdapter = new DownloadListAdapter(this);
		gridView.setAdapter(gridAdapter);
		backButton.setOnClickListener(new AlbumCloseClickListener(this));
	}
	
	@Override
	public void finish(){
		super.finish();
		// Called after super.finish so that this exit transition replaces the default one.
		overridePendingTransition(R.anim.translate_null, R.anim.translate_from_center_to_right);
	}
	
}
