/*
 * Fragment page for one GameBrief. It shows the cover, the name, the HTML content in a WebView and
 * share and download buttons. Its package-private fields are shared with the listener classes,
 * which read item, context, downloadManager and downloadState and write shareDialog. setItem must
 * run before onCreateView, because onCreateView dereferences item. onCreate must have set
 * imageLoader, context and downloadManager before any listener runs. updateDownloadButton is the
 * one place that maps the download state to a button label, a click listener and the cover's
 * dimming and overlay.
 */
package com.talrinex.jiyouce;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrinex.jiyouce.model.GameBrief;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.update.ShareHelper;
import com.talrinex.jiyouce.util.GameUtils;
import com.mozillaonline.providers.downloads.c;
import com.umeng.a.b_2;
import com.umeng.socialize.sso.x;

public class FoundDetailFragment extends Fragment {

	protected SharedPreferences preferences;
	protected ServerDao localStore;

	/**
	 * Set only through setItem. The download steps are skipped while it is null, but view creation
	 * needs it.
	 */
	GameBrief item;
	AppImageLoader imageLoader;
	ImageView coverImage;
	TextView downloadButton;
	TextView nameView;
	TextView shareButton;
	WebView contentView;
	TextView grayView;

	int position;
	ImageView contentImage;

	Html.ImageGetter imageGetter;

	Context context;

	/**
	 * Recomputed by each updateDownloadButton call. FoundDetailActionListener reads it when the
	 * cover is tapped, so it holds the state from the last refresh, not a live value.
	 */
	int downloadState;
	/**
	 * Built in onCreate from the context's content resolver and package name. Every download,
	 * install and open listener uses this instance.
	 */
	c downloadManager;

	/**
	 * Only ShareClickListener assigns it. onActivityResult reads it to pass results on.
	 */
	ShareHelper shareDialog;

	public void setItem(GameBrief item) {
		this.item = item;
	}

    Handler handler = new FoundDetailFragmentHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		b_2.a("FoundDetailFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		b_2.b("FoundDetailFragment");
	}

	/**
	 * Gates updateDownloadButton, so only the page visible to the user updates its button.
	 */
	private boolean userVisible = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Stored before updateDownloadButton runs, because that method checks this flag and would
		// otherwise see the old value.
		userVisible = isVisibleToUser;
		if (isVisibleToUser) {
			updateDownloadButton();
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getActivity().getSharedPreferences("SHARE_PREFERENCES",
				Context.MODE_PRIVATE);
		localStore = new ServerDao(getActivity());
		imageLoader = new AppImageLoader(getActivity());
		// context holds the hosting activity. The listeners use it for dialogs, resources and
		// starting activities after the view exists.
		context = getActivity();
		downloadManager = new c(
				context.getContentResolver(), context.getPackageName());
		downloadManager.a(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_found_detail, container,
				false);

		coverImage = (ImageView) view
				.findViewById(R.id.fragment_found_detail_image);
		downloadButton = (TextView) view
				.findViewById(R.id.fragment_found_detail_download);
		nameView = (TextView) view.findViewById(R.id.fragment_found_detail_name);
		shareButton = (TextView) view
				.findViewById(R.id.fragment_found_detail_share);
		contentView = (WebView) view
				.findViewById(R.id.fragment_found_detail_content);
		grayView = (TextView) view
				.findViewById(R.id.fragment_found_detail_image_gray);
		contentImage = (ImageView) view
				.findViewById(R.id.fragment_found_detail_content_imageView);

		// The cover is filled from the same thumbnail URL that the download description and the
		// share text carry.
		imageLoader.displayImage(item.getThumbnail(), coverImage);

		nameView.setText(item.getGameName());

		shareButton.setOnClickListener(new ShareClickListener(this));

		imageGetter = new HtmlImageGetter(this);

		// The HTML is loaded with a null base URL and utf-8 encoding, straight into the WebView.
		contentView.loadDataWithBaseURL(null, item.getContent(), "text/html",
				"utf-8", null);

		// On first creation this does nothing unless setUserVisibleHint(true) already ran, because
		// userVisible starts false.
		updateDownloadButton();
		return view;
	}

	public void updateDownloadButton() {
		if (item != null && userVisible) {
			TextView button = downloadButton;
			try {
				if (button != null) {

					// The download state picks the button label and its action
					downloadState = GameUtils.getStatusByName(item.getGameId()
							+ "", getActivity());
					View.OnClickListener listener = null;
					// Example: state 4 shows the download_pause label and gets
					// PauseDownloadClickListener. A value outside 0 to 5 leaves the label
					// unchanged and sets a null listener, so the button stops responding.
					switch (downloadState) {
					case 0:
						downloadButton.setText(getActivity().getResources()
								.getString(R.string.download));
						listener = new DownloadStartClickListener(this);
						break;
					case 1:
						downloadButton.setText(getActivity().getResources()
								.getString(R.string.download_continue));
						listener = new DownloadCancelClickListener(this);
						break;
					case 4:
						downloadButton.setText(R.string.download_pause);
						listener = new PauseDownloadClickListener(this);
						break;
					case 5:
						downloadButton.setText(getActivity().getResources()
								.getString(R.string.download_continue));
						listener = new ResumeDownloadClickListener(this);
						break;
					case 2:
						downloadButton.setText(getActivity().getResources()
								.getString(R.string.download_install));
						listener = new InstallClickListener(this);
						break;
					case 3:
						downloadButton.setText(getActivity().getResources()
								.getString(R.string.download_open));
						listener = new OpenAppClickListener(this);
						break;
					}
					downloadButton.setOnClickListener(listener);
					// Any nonzero state dims the cover by -80. Only state 2 or 3 also shows the
					// gray overlay, labelled install or open. State 0 restores brightness 0 and
					// hides the overlay.
					if (downloadState != 0) {
						imageLoader.setBrightness(coverImage, -80);
						if (downloadState == 2) {
							grayView.setVisibility(View.VISIBLE);
							grayView.setText(R.string.download_install);
						} else if (downloadState == 3) {
							grayView.setVisibility(View.VISIBLE);
							grayView.setText(R.string.download_open);
						} else {
							grayView.setVisibility(View.GONE);
						}
					} else {
						imageLoader.setBrightness(coverImage, 0);
						grayView.setVisibility(View.GONE);
					}
					// A new cover listener is attached on every refresh. It reads downloadState
					// when tapped.
					coverImage.setOnClickListener(new FoundDetailActionListener(
							this));
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is used to find a handler through the share service. It is forwarded
		// only when one is returned.
		x ssoHandler = shareDialog
				.getSocialService().a()
				.a(requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

	// Opens the package installer for the downloaded APK
	void openInstaller(Cursor downloadCursor) {
		try {
			Uri uri = Uri
					.parse(downloadCursor.getString(downloadCursor
							.getColumnIndexOrThrow("local_uri")));
			ContentResolver cr = context.getContentResolver();
			// The descriptor is opened and closed only as a check. If the file cannot be opened,
			// this throws and the installer intent is never sent.
			ParcelFileDescriptor pfd = cr.openFileDescriptor(uri, "r");
			pfd.close();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
}
