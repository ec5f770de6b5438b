/*
 * Posts a JSON report body to a fixed URL with an API key header through OkHttp, and wraps each
 * asynchronous call in a Promise. OkHttp callbacks run off the main thread, so both outcomes are
 * re-posted to the main looper before the promise settles. Subclasses build the body and can use
 * the app-name and OS-string helpers.
 */
package com.melsalix.adIntegration.RemoteReporting;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.melsalix.adIntegration.Configuration;
import com.melsalix.adIntegration.Melsalix;
import com.melsalix.adIntegration.exceptions.MelsalixException;
import com.melsalix.androidpromise.Promise;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class HttpReporter {
  private final OkHttpClient client = new OkHttpClient();
  private final String reportingUrl;
  private final String apiKey;

  public HttpReporter(String reportingUrl, String apiKey) {
    this.reportingUrl = reportingUrl;
    this.apiKey = apiKey;
  }

  protected Promise<Void> report(final String reportBody) {
    return new Promise<Void>(promise -> {
      // Bound to the main looper, so the promise settles on the UI thread whichever OkHttp thread
      // reports back.
      final Handler mHandler = new Handler(Looper.getMainLooper());
      final RequestBody body = RequestBody.create(reportBody,
          MediaType.parse("application/json"));
      final Request request = new Request.Builder()
          .url(reportingUrl)
          .post(body)
          .addHeader("X-API-Key", apiKey)
          .build();
      // enqueue returns at once; the promise stays pending until one of the callbacks runs.
      client.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          mHandler.post(() -> {
            Melsalix.log(e.getMessage());
            promise.reject(e);
          });
        }

        @Override
        public void onResponse(Call call, Response response) {
          mHandler.post(() -> handleResponse(promise, response));
        }
      });
    });
  }

  protected String getAppName() {
    return Configuration.getAppName();
  }

  protected String getOS() {
    // Gives, for example, "Android 13(SDK 33)", with no space before the parenthesis.
    return "Android " + Build.VERSION.RELEASE + "(SDK " + Build.VERSION.SDK_INT + ")";
  }

  private void handleResponse(Promise<Void> promise, Response response) {
    try {
      // isSuccessful covers codes 200 to 299; a 404, for example, rejects with an exception naming
      // the code.
      if (response.isSuccessful()) {
        promise.resolve(null);
      } else {
        Melsalix.log("Server returns error: "+response.code());
        promise.reject(new MelsalixException("Report server returns with code: " + response.code()));
      }
    } finally {
      // release the underlying connection
      response.close();
    }
  }
}
