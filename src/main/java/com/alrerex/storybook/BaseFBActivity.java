/*
 * Hooks the Facebook SDK into the activity lifecycle and gives the rest of the app static helpers
 * for login and link sharing. The SDK is set up only when the Facebook app is installed: each
 * lifecycle hook first calls checkFBExists and skips its SDK work when that returns false. The
 * shared state sits in static fields (mContext, pendingAction, shareDialog and the share text), so
 * these fields serve whichever subclass instance last set them. shareOnFB stores the text and URL
 * and calls performPublish. performPublish either starts a login with the share queued in
 * pendingAction, to be run by the login callback or the profile tracker through
 * handlePendingAction, or runs the share at once when the dialog can show.
 */
package com.alrerex.storybook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.alrerex._utils.Logger;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

public abstract class BaseFBActivity extends Activity {

	/**
	 * The only permission requested by both login calls.
	 */
	protected static final String PERMISSION_READ = "public_profile";
	protected ProfileTracker profileTracker;
	/**
	 * Static, so a queued share outlives a switch between subclasses; it is also saved in the
	 * bundle under PENDING_ACTION_BUNDLE_KEY.
	 */
	protected static PendingAction pendingAction = PendingAction.NONE;
	protected static ShareDialog shareDialog;
	protected static boolean canPresentShareDialog;
	protected final String PENDING_ACTION_BUNDLE_KEY = "hu.alrerex.szentbiblia:PendingAction";
	public static Activity mContext;

	private static String FBdesc, FBtitle, FBPlayUrl;

	protected CallbackManager callbackManager;

	private enum PendingAction {
		NONE, POST_STATUS_UPDATE
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		if (checkFBExists(mContext)) {

			FacebookSdk.sdkInitialize(getApplicationContext());
			callbackManager = CallbackManager.Factory.create();
			// Logging out first clears the current access token and profile, so every creation
			// starts with no session until a new login.
			LoginManager.getInstance().logOut();
			LoginManager.getInstance().registerCallback(callbackManager,
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							Profile profile = Profile.getCurrentProfile();
							if (profile != null) {
								String name = profile.getFirstName() + " "
										+ profile.getLastName();
								String uID = profile.getId();

							} else {
								Logger.E("fb", "profile null");
							}

							// A successful login runs any share queued by performPublish.
							handlePendingAction();
						}

						@Override
						public void onCancel() {
							// Cancelling the login drops the queued share, so a later login will
							// not post it.
							if (pendingAction != PendingAction.NONE) {
								pendingAction = PendingAction.NONE;
							}
						}

						@Override
						public void onError(FacebookException exception) {
							// Only authorization failures drop the queued action; other errors
							// leave it for the profile tracker or a later login.
							if (pendingAction != PendingAction.NONE
									&& exception instanceof FacebookAuthorizationException) {
								pendingAction = PendingAction.NONE;
							}
						}
					});

			shareDialog = new ShareDialog(this);

			shareDialog.registerCallback(callbackManager, shareCallback);

			if (savedInstanceState != null) {
				String name = savedInstanceState
						.getString(PENDING_ACTION_BUNDLE_KEY);
				// Restores the action saved by onSaveInstanceState under the same key.
				pendingAction = PendingAction.valueOf(name);
			}

			// handlePendingAction clears pendingAction before acting. When both this tracker and
			// onSuccess fire, the second call finds NONE unless postStatusUpdate has queued the
			// share again.
			profileTracker = new ProfileTracker() {
				@Override
				protected void onCurrentProfileChanged(Profile oldProfile,
						Profile currentProfile) {
					handlePendingAction();
				}
			};

			canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (checkFBExists(mContext)) {
			outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (checkFBExists(mContext)) {
			if (profileTracker != null) {
				profileTracker.stopTracking();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (checkFBExists(mContext)) {
			// Passes results from the login and share screens to the SDK so the callbacks above
			// fire; callbackManager exists only when the same check in onCreate passed.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (checkFBExists(mContext)) {
			AppEventsLogger.deactivateApp(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logins and shares start from the activity on screen, not from one finished since.
		mContext = this;
		if (checkFBExists(mContext)) {
			AppEventsLogger.activateApp(this);
		}

	}

	/**
	 * The login screen is hosted by whichever activity last set mContext.
	 */
	public static void loginFB() {
		LoginManager.getInstance().logInWithReadPermissions(mContext,
				Arrays.asList(PERMISSION_READ));

	}

	/**
	 * Does nothing when the Facebook app is missing; otherwise it keeps the three strings in
	 * statics for postStatusUpdate to read.
	 */
	public static void shareOnFB(String title, String desc, String gUrl) {
		if (checkFBExists(mContext)) {
			FBtitle = title;
			FBdesc = desc;
			FBPlayUrl = gUrl;
			onClickPostStatusUpdate();
		}
	}

	@SuppressWarnings("incomplete-switch")
	private static void handlePendingAction() {
		PendingAction previouslyPendingAction = pendingAction;
		// These actions may re-set pendingAction if they are still pending, but
		// we assume they
		// will succeed.
		pendingAction = PendingAction.NONE;

		switch (previouslyPendingAction) {

		case POST_STATUS_UPDATE:
			postStatusUpdate();
			break;
		}
	}

	private static void onClickPostStatusUpdate() {
		performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog);
	}

	@SuppressLint("DefaultLocale")
	private static void postStatusUpdate() {

		String appname = FBtitle;
		String message = FBdesc;

		Profile profile = Profile.getCurrentProfile();
		ShareLinkContent linkContent = new ShareLinkContent.Builder()
				.setContentTitle(appname).setContentDescription(message)
				.setContentUrl(Uri.parse(FBPlayUrl))
				.setImageUrl(
						Uri.parse("http://images.example/android_game/temakereso/launcher_fb_icon.png"))
				.build();

		// The dialog is tried first. Without it, a direct API share needs a current profile, and
		// with neither the action is queued again for the next login success or profile change.
		if (canPresentShareDialog) {
			shareDialog.show(linkContent);
		} else if (profile != null) {
			ShareApi.share(linkContent, shareCallback);
		} else {
			pendingAction = PendingAction.POST_STATUS_UPDATE;

		}
	}

	/**
	 * With a token present it still starts a login and defers the action to the login callback.
	 * Without a token it runs the action at once only when allowNoToken (canPresentShareDialog) is
	 * true. For example, with no token and no dialog, nothing is queued or shown.
	 */
	private static void performPublish(PendingAction action,
			boolean allowNoToken) {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			pendingAction = action;
			LoginManager.getInstance().logInWithReadPermissions(mContext,
					Arrays.asList(PERMISSION_READ));
		} else if (allowNoToken) {
			pendingAction = action;
			handlePendingAction();
		}
	}

	/**
	 * Looks up the Facebook app's package and returns false on NameNotFoundException. Every
	 * lifecycle hook calls it, so each of them does a package lookup.
	 */
	public static boolean checkFBExists(Context context) {
		boolean app_installed = false;
		try {
			context.getPackageManager()
					.getApplicationInfo("com.facebook.katana", 0);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Shared by the dialog path and the ShareApi path; it only logs the outcome, and onSuccess
	 * logs the post id only when the result carries one.
	 */
	private static FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onCancel() {

			Logger.E("megosztas back gomb");
		}

		@Override
		public void onError(FacebookException error) {

			Logger.E("megosztas err " + error);
		}

		@Override
		public void onSuccess(Sharer.Result result) {

			Logger.E("sikeres megosztas");
			if (result.getPostId() != null) {
				String id = result.getPostId();

				Logger.E("sikeres megosztas " + id);

			}

		}
	};
}
