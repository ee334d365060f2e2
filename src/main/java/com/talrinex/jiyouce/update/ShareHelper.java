/*
 * Prepares one share for several social services with a common text, title, link and image,
 * through a service object from the social sharing library. Both constructors build and set up
 * that service with one link and then call configurePlatforms. Each share method trims the text to
 * 140 characters and builds one content object per service with the same values. It hands each
 * object to the service and ends with a call that takes the activity. The context must be an
 * Activity, because the constructors and share methods cast it.
 */
package com.talrinex.jiyouce.update;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;

public class ShareHelper {
	Context context;
	UMSocialService socialService;
	/**
	 * Default link, used by the first constructor and by shareText, shareImage and
	 * configurePlatforms; the second constructor replaces it.
	 */
	String shareUrl = "http://share.example/gameFun";
	/**
	 * Title passed to every content object and to configurePlatforms.
	 */
	String shareTitle = "集游策";

	public ShareHelper(Context context) {
		this.context = context;
		this.socialService = com.umeng.socialize.controller.c.a(
				"com.umeng.share", com.umeng.socialize.controller.a_2.SOCIAL);
		socialService.a().d(new com.umeng.socialize.sso.j());
		// The cast throws ClassCastException unless the context is an Activity.
		socialService.a().d(new com.umeng.socialize.sso.b((Activity) context));
		socialService.a().d(new com.umeng.socialize.sso.k());
		socialService.a().a((Activity) context, shareUrl);
		socialService.a(com.umeng.socialize.bean.g.RENREN, shareUrl);
		socialService.a(com.umeng.socialize.bean.g.QZONE, shareUrl);

		socialService.a().u();
		socialService.a().w();
		socialService.a().r();
		// Runs last, after the service exists and shareUrl holds its final value.
		this.configurePlatforms();
	}

	/**
	 * Same setup as the first constructor, but the given url is used wherever the other one uses
	 * shareUrl.
	 */
	public ShareHelper(Context context, String url) {
		this.context = context;
		// Set before configurePlatforms runs, so that call and the later share methods use this
		// url.
		this.shareUrl = url;
		this.socialService = com.umeng.socialize.controller.c.a(
				"com.umeng.share", com.umeng.socialize.controller.a_2.SOCIAL);
		socialService.a().d(new com.umeng.socialize.sso.j());
		socialService.a().d(new com.umeng.socialize.sso.b((Activity) context));
		socialService.a().d(new com.umeng.socialize.sso.k());
		socialService
				.a()
				.a((Activity) context,
						url);
		socialService
				.a(com.umeng.socialize.bean.g.RENREN, url);
		socialService.a(com.umeng.socialize.bean.g.QZONE, url);

		socialService.a().u();
		socialService.a().w();
		socialService.a().r();
		this.configurePlatforms();
	}

	/**
	 * Shares strPart1 with an image given as a URL string, using the stored shareUrl as the link.
	 */
	public void shareText(String strPart1, String imgURL) {

		String strPart = strPart1;
		// The text is strPart1, then "... ", then the link; a null strPart1 becomes the word null
		// through string concatenation.
		String shareText = strPart + "... " + shareUrl;
		// Trims strPart by the overflow so the text is exactly 140 characters. With the
		// 28-character default link the suffix is 32 characters, so a 150-character part gives
		// 182, dCount 42, and a 108-character part.
		if (shareText.length() > 140) {
			int dCount = shareText.length() - 140;
			strPart = strPart.substring(0, strPart.length() - dCount);
			shareText = strPart + "... " + shareUrl;
		}

		// The same image object goes to the service and to every content object below.
		UMImage umImage = new UMImage(context, imgURL);

		socialService.a(shareText);
		socialService.a(umImage);
		// //////////////人人网
		RenrenShareContent renrenShareTextContent = new RenrenShareContent();
		renrenShareTextContent.e(shareText);
		renrenShareTextContent.a(shareTitle);
		renrenShareTextContent.b(shareUrl);
		renrenShareTextContent.a(umImage);
		socialService.a(renrenShareTextContent);
		// //////////////腾讯微博
		TencentWbShareContent tencentWbShareTextContent = new TencentWbShareContent();
		tencentWbShareTextContent.e(shareText);
		tencentWbShareTextContent.a(shareTitle);
		tencentWbShareTextContent.b(shareUrl);
		tencentWbShareTextContent.a(umImage);
		socialService.a(tencentWbShareTextContent);

		// //////////////微信
		WeiXinShareContent weixinTextContent = new WeiXinShareContent();
		weixinTextContent.e(shareText);
		weixinTextContent.a(shareTitle);
		weixinTextContent.b(shareUrl);
		weixinTextContent.a(umImage);
		socialService.a(weixinTextContent);
		// //////////////朋友圈
		CircleShareContent circleMediaTextContent = new CircleShareContent();
		circleMediaTextContent.e(shareText);
		circleMediaTextContent.a(shareTitle);
		circleMediaTextContent.a(umImage);
		circleMediaTextContent.b(shareUrl);
		socialService.a(circleMediaTextContent);
		// ++++++++++++++++空间
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.e(shareText);
		qzone.b(shareUrl);
		qzone.a(shareTitle);
		qzone.a(umImage);
		socialService.a(qzone);
		// ///////////////QQ
		QQShareContent qqShareTextContent = new QQShareContent();
		qqShareTextContent.e(shareText);
		qqShareTextContent.a(shareTitle);
		qqShareTextContent.a(umImage);
		qqShareTextContent.b(shareUrl);
		socialService.a(qqShareTextContent);
		// ////////////////新浪
		SinaShareContent sinaShareTextContent = new SinaShareContent(umImage);
		sinaShareTextContent.e(shareText);
		sinaShareTextContent.b(shareUrl);
		sinaShareTextContent.a(shareTitle);
		socialService.a(sinaShareTextContent);
		// The link and the activity are passed last, after every content object has been handed to
		// the service.
		socialService.d(shareUrl);
		socialService.a((Activity) context, false);

	}

	/**
	 * Same steps as shareText, but the image comes from a Bitmap.
	 */
	public void shareImage(String strPart1, Bitmap imgBitmap) {
		String strPart = strPart1;
		String shareText = strPart + "... " + shareUrl;
		// Trims the same way as shareText, e.g. a 150-character part becomes 108 characters with
		// the default link.
		if (shareText.length() > 140) {
			int dCount = shareText.length() - 140;
			strPart = strPart.substring(0, strPart.length() - dCount);
			shareText = strPart + "... " + shareUrl;
		}

		UMImage umImage = new UMImage(context, imgBitmap);
		socialService.a(shareText);
		socialService.a(umImage);
		// //////////////人人网
		RenrenShareContent renrenShareTextContent = new RenrenShareContent();
		renrenShareTextContent.e(shareText);
		renrenShareTextContent.a(shareTitle);
		renrenShareTextContent.b(shareUrl);
		renrenShareTextContent.a(umImage);
		socialService.a(renrenShareTextContent);
		// //////////////腾讯微博
		TencentWbShareContent tencentWbShareTextContent = new TencentWbShareContent();
		tencentWbShareTextContent.e(shareText);
		tencentWbShareTextContent.a(shareTitle);
		tencentWbShareTextContent.b(shareUrl);
		tencentWbShareTextContent.a(umImage);
		socialService.a(tencentWbShareTextContent);

		// //////////////微信
		WeiXinShareContent weixinTextContent = new WeiXinShareContent();
		weixinTextContent.e(shareText);
		weixinTextContent.a(shareTitle);
		weixinTextContent.b(shareUrl);
		weixinTextContent.a(umImage);
		socialService.a(weixinTextContent);
		// //////////////朋友圈
		CircleShareContent circleMediaTextContent = new CircleShareContent();
		circleMediaTextContent.e(shareText);
		circleMediaTextContent.a(shareTitle);
		circleMediaTextContent.a(umImage);
		circleMediaTextContent.b(shareUrl);
		socialService.a(circleMediaTextContent);
		// ++++++++++++++++空间
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.e(shareText);
		qzone.b(shareUrl);
		qzone.a(shareTitle);
		qzone.a(umImage);
		socialService.a(qzone);
		// ///////////////QQ
		QQShareContent qqShareTextContent = new QQShareContent();
		qqShareTextContent.e(shareText);
		qqShareTextContent.a(shareTitle);
		qqShareTextContent.a(umImage);
		qqShareTextContent.b(shareUrl);
		socialService.a(qqShareTextContent);
		// ////////////////新浪
		SinaShareContent sinaShareTextContent = new SinaShareContent(umImage);
		sinaShareTextContent.e(shareText);
		sinaShareTextContent.b(shareUrl);
		sinaShareTextContent.a(shareTitle);
		socialService.a(sinaShareTextContent);
		socialService.d(shareUrl);
		socialService.a((Activity) context, false);
	}

	/**
	 * Same steps as shareImage, but the given link replaces shareUrl in the text, in each content
	 * object and in the final calls.
	 */
	public void shareImageWithLink(String strPart1, Bitmap imgBitmap, String link) {

		String strPart = strPart1;
		String shareText = strPart + "... " + link;
		if (shareText.length() > 140) {
			int dCount = shareText.length() - 140;
			// Math.max keeps the end index at zero or more. With a link over 136 characters the
			// part becomes empty, leaving only "... " and the link.
			strPart = strPart.substring(0, Math.max(0, strPart.length() - dCount));
			shareText = strPart + "... " + link;
		}

		UMImage umImage = new UMImage(context, imgBitmap);

		socialService.a(shareText);
		socialService.a(umImage);
		// //////////////人人网
		RenrenShareContent renrenShareTextContent = new RenrenShareContent();
		renrenShareTextContent.e(shareText);
		renrenShareTextContent.a(shareTitle);
		renrenShareTextContent.b(link);
		renrenShareTextContent.a(umImage);
		socialService.a(renrenShareTextContent);
		// //////////////腾讯微博
		TencentWbShareContent tencentWbShareTextContent = new TencentWbShareContent();
		tencentWbShareTextContent.e(shareText);
		tencentWbShareTextContent.a(shareTitle);
		tencentWbShareTextContent.b(link);
		tencentWbShareTextContent.a(umImage);
		socialService.a(tencentWbShareTextContent);

		// //////////////微信
		WeiXinShareContent weixinTextContent = new WeiXinShareContent();
		weixinTextContent.e(shareText);
		weixinTextContent.a(shareTitle);
		weixinTextContent.b(link);
		weixinTextContent.a(umImage);
		socialService.a(weixinTextContent);
		// //////////////朋友圈
		CircleShareContent circleMediaTextContent = new CircleShareContent();
		circleMediaTextContent.e(shareText);
		circleMediaTextContent.a(shareTitle);
		circleMediaTextContent.a(umImage);
		circleMediaTextContent.b(link);
		socialService.a(circleMediaTextContent);
		// ++++++++++++++++空间
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.e(shareText);
		qzone.b(link);
		qzone.a(shareTitle);
		qzone.a(umImage);
		socialService.a(qzone);
		// ///////////////QQ
		QQShareContent qqShareTextContent = new QQShareContent();
		qqShareTextContent.e(shareText);
		qqShareTextContent.a(shareTitle);
		qqShareTextContent.a(umImage);
		qqShareTextContent.b(link);
		socialService.a(qqShareTextContent);
		// ////////////////新浪
		SinaShareContent sinaShareTextContent = new SinaShareContent(umImage);
		sinaShareTextContent.e(shareText);
		sinaShareTextContent.b(link);
		sinaShareTextContent.a(shareTitle);
		socialService.a(sinaShareTextContent);
		socialService.d(link);
		socialService.a((Activity) context, false);

	}

	/**
	 * Passes the context, an app id string, shareUrl and shareTitle to two setup calls on the
	 * service. It reads shareUrl at call time, so calling it after shareUrl changes uses the new
	 * value.
	 */
	public void configurePlatforms() {
		// 添加微信平台
		socialService.a().a(context,
				"YOUR_WECHAT_APP_ID",
				shareUrl).c(shareTitle);
		// 添加微信朋友圈
		socialService.a().b(context,
				"YOUR_WECHAT_APP_ID",
				shareUrl).d(shareTitle);
	}

	/**
	 * Gives callers the configured service for calls this class does not wrap.
	 */
	public UMSocialService getSocialService() {
		return socialService;
	}

}
