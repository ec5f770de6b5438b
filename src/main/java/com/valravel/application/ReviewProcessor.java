/*
 * React Native module "ReviewProcessor" that asks the Play in-app review API for a review flow and
 * launches it on the current activity. The JS callback is invoked once, with no arguments, on
 * every path: after the launched flow completes, when there is no activity, or after a failed
 * request, which also shows the error message as a long toast. JS therefore learns only that the
 * attempt ended, not how it went.
 */
package com.valravel.application;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import io.invertase.firebase.app.ReactNativeFirebaseApp;

public class ReviewProcessor extends ReactContextBaseJavaModule {
	ReactApplicationContext reactContext;

	public ReviewProcessor(ReactApplicationContext context) {
		super(context);

		reactContext = context;
	}

	@Override
	public String getName() {
		return "ReviewProcessor";
	}

	@ReactMethod
	public void requestReview(Callback callback) {
		// A new ReviewManager is created on every call; nothing is cached between requests.
		ReviewManager manager = ReviewManagerFactory.create(reactContext);
		Task<ReviewInfo> requestFlow = manager.requestReviewFlow();

		requestFlow.addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				ReviewInfo reviewInfo = task.getResult();

				Activity activity = getCurrentActivity();
				// With no current activity the flow cannot be shown, so the callback fires at once
				// rather than leaving JS waiting.
				if (activity == null) {
					callback.invoke();
					return;
				}

				Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
				// The callback fires on completion whether or not a review dialog actually
				// appeared.
				flow.addOnCompleteListener(task2 -> {
					callback.invoke();
				});
			} else {
				String errorMessage = task.getException().getMessage();

				Toast.makeText(ReactNativeFirebaseApp.getApplicationContext(),
					errorMessage,
					Toast.LENGTH_LONG).show();
				callback.invoke();
			}
		});
	}
}
