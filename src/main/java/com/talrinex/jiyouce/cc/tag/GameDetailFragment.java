/*
 * Shows one web game as a page of FunGameDetailActivity. The FoundModule passed to setGame
 * supplies the title, the logo and the url that is loaded into a JavaScript-enabled WebView. On
 * API 17 and above, page scripts can call showToast on the object exposed as "Android" to raise a
 * short Toast.
 */
package com.talrinex.jiyouce.cc.tag;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.FoundModule;
import com.talrinex.jiyouce.update.AppImageLoader;

public class GameDetailFragment extends Fragment {
	private FoundModule game;

	private ImageView icon;
	private TextView titleView;
	private WebView webView;

	AppImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new AppImageLoader(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.cc_fundetail_fragment_view, null);
		icon = (ImageView) rootView.findViewById(R.id.view);

		titleView = (TextView) rootView.findViewById(R.id.title);
		webView = (WebView) rootView.findViewById(R.id.webview);
		// setGame must run before the view is created; without a game the title, icon and web view
		// are left empty.
		if (game != null) {
			titleView.setText(game.getTitle());
			imageLoader.displayImage(game.getLogo(),
					icon);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			// Pages that declare no charset are decoded as GB2312.
			settings.setDefaultTextEncodingName("GB2312");
			webView.setWebViewClient(new WebViewUrlClient());
			// From API 17, scripts can reach only methods marked @JavascriptInterface, and the
			// bridge is added only on those versions.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webView.addJavascriptInterface(new JsToastInterface(getActivity()),
						"Android");
			}
			webView.loadUrl(game.getUrl());
		}
		return rootView;
	}

	public void setGame(FoundModule gameTemp) {
		game = gameTemp;
	}

	/**
	 * Bridge whose marked method is callable from page scripts; it holds the activity context
	 * taken when the view was built.
	 */
	public class JsToastInterface {
		Context context;

		JsToastInterface(Context context1) {
			context = context1;
		}

		@JavascriptInterface
		public void showToast(String meg) {

			Toast.makeText(context, meg, Toast.LENGTH_SHORT).show();

		}
	}

	public class WebViewUrlClient extends WebViewClient {
		// not an override of shouldOverrideUrlLoading
		public boolean loadUrlInView(WebView view, String url) {
			view.loadUrl(url);

			return true;
		}
	}
}
