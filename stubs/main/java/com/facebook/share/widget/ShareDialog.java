package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK (a sign-in and sharing service, not rebuilt here): shares through the Facebook app's share screen, which needs the app installed.
 */
public class ShareDialog {
	public static final String FACEBOOK_APP = "com.facebook.katana";
	public static final String ACTION_SHARE = "com.facebook.SHARE";

	public enum Mode {
		NATIVE
	}

	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Only checks that the Facebook app is installed and ignores both content and mode, whereas
	 * the Facebook SDK also checks that the installed app can share that kind of content in that
	 * mode.
	 */
	public boolean canShow(ShareContent<?, ?> content, Mode mode) {
		try {
			activity.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void show(ShareContent<?, ?> content, Mode mode) {
		Intent intent = new Intent(ACTION_SHARE).setPackage(FACEBOOK_APP)
				.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
		if (content instanceof ShareLinkContent) {
			intent.putExtra(Intent.EXTRA_TITLE, ((ShareLinkContent) content).getContentTitle());
		}
		activity.startActivityForResult(intent, FacebookSdk.SHARE_REQUEST_CODE);
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerHandler(FacebookSdk.SHARE_REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				String error = data == null ? null : data.getStringExtra(FacebookSdk.EXTRA_ERROR);
				if (error != null) {
					callback.onError(new FacebookException(error));
				} else if (resultCode == Activity.RESULT_OK) {
					callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra(FacebookSdk.EXTRA_POST_ID)));
				} else {
					callback.onCancel();
				}
			}
		});
	}
}
