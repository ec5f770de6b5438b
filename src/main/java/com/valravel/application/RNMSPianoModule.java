/*
 * Exposes to React Native JS a method that builds a Piano Composer experience request from a JS
 * options map, runs it, and sends each Composer outcome back to JS as a "PianoEvent" device event.
 * registerExperience first passes the aid to MainApplication.instance.dequeuePianoClient. It then
 * reads the option keys into an ExperienceRequest.Builder. User token and GA client id are
 * collected separately, because they are set on the shared Composer singleton rather than on the
 * request. Every emitted event carries the caller's execution_token, so JS can match events to the
 * call that caused them; without an aid or an execution_token no request is sent and no event is
 * emitted.
 */
package com.valravel.application;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import io.piano.android.composer.Composer;
import io.piano.android.composer.ComposerException;
import io.piano.android.composer.listeners.MeterListener;
import io.piano.android.composer.listeners.NonSiteListener;
import io.piano.android.composer.listeners.ShowLoginListener;
import io.piano.android.composer.listeners.ShowTemplateListener;
import io.piano.android.composer.model.CustomParameters;
import io.piano.android.composer.model.Event;
import io.piano.android.composer.model.ExperienceRequest;
import io.piano.android.composer.model.events.Meter;
import io.piano.android.composer.model.events.ShowTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class RNMSPianoModule extends ReactContextBaseJavaModule {
  /**
   * Static, so it holds the context from the most recently constructed module, and all instances
   * share it.
   */
  private static ReactApplicationContext reactContext;

  public RNMSPianoModule(ReactApplicationContext context) {
    super(context);
    reactContext = context;
  }

  /**
   * Results arrive only asynchronously, as PianoEvent emissions. The options map must hold a
   * non-null "aid", or the method returns at once.
   */
  @ReactMethod
  public void registerExperience(ReadableMap options, boolean debug) {
    if (options.isNull("aid")) {
      return;
    }

    String aid = options.getString("aid");

    // This runs before the execution_token check below, so it happens even when no request is
    // built or sent afterwards.
    MainApplication.instance.dequeuePianoClient(aid, "https://buy.piano.io/");

    ExperienceRequest.Builder builder = new ExperienceRequest.Builder();
    // Records whether a "customParams" key was seen, so that an empty CustomParameters can be
    // applied after the loop when none was given.
    boolean isCustomParams = false;

    boolean isGAClientIdExists = false;
    String gaClientId = null;

    boolean isUserTokenExists = false;
    String userToken = null;

    // Starts empty, so a missing "execution_token" key leads to the early return before the
    // request is built.
    String executionToken = "";

    ReadableMapKeySetIterator it = options.keySetIterator();

    while (it.hasNextKey()) {
      String key = it.nextKey();

      // Null values are skipped so that typed getters are never called on them. For example,
      // {"userToken": null} leaves isUserTokenExists false, which clears any token on the Composer
      // later on.
      if (options.isNull(key)) {
        continue;
      }

      // Keys not listed here, including "aid" and "customVariables", match no case and are ignored
      // in this loop.
      switch (key) {
        case "debug":
          builder = builder.debug(options.getBoolean(key));
          break;
        case "url":
          builder = builder.url(options.getString(key));
          break;
        case "referrer":
          builder = builder.referer(options.getString(key));
          break;
        case "zoneId":
          builder = builder.zone(options.getString(key));
          break;
        case "tags":
          ReadableArray readableArray = options.getArray(key);
          Collection<String> tags = new ArrayList<>();

          for (int i = 0; i < readableArray.size(); i++) {
            tags.add(readableArray.getString(i));
          }

          builder = builder.tags(tags);
          break;
        // Each item needs "type", "key" and "value", and the type picks the bucket; an unknown
        // type is dropped. Only "user" items are also copied into mapCustomParameters, where a
        // repeated key keeps its last value. Example: a user item plan=pro plus a content item a=b
        // gives user param plan=pro, content param a=b, and custom variables {plan: [pro]}.
        case "customParams":
          CustomParameters customParameters = new CustomParameters();

          Map<String, List<String>> mapCustomParameters = new HashMap<>();
          ReadableArray readableCustomVariablesArray = options.getArray(key);

          for (int i = 0; i < readableCustomVariablesArray.size(); i++) {
            ReadableMap item = readableCustomVariablesArray.getMap(i);

            String type = item.getString("type");
            String itemKey = item.getString("key");
            String itemValue = item.getString("value");

            switch (type) {
              case "request":
                customParameters.request(itemKey, itemValue);

                break;
              case "content":
                customParameters.content(itemKey, itemValue);

                break;
              case "user":
                customParameters.user(itemKey, itemValue);
                mapCustomParameters.put(itemKey, Collections.singletonList(itemValue));

                break;
            }

          }
          builder = builder.customParams(customParameters);
          // This is applied before the separate "customVariables" block after the loop, which adds
          // its own entries afterwards.
          builder.setCustomVariables(mapCustomParameters);

          isCustomParams = true;
          break;
        case "userToken":
          userToken = options.getString(key);

          isUserTokenExists = userToken != null;
          break;
        case "gaClientId":
          gaClientId = options.getString(key);

          isGAClientIdExists = gaClientId != null;
          break;
        case "contentIsNative":
          builder = builder.contentIsNative(options.getBoolean(key));
          break;
        case "contentSection":
          builder = builder.contentSection(options.getString(key));
          break;
        case "contentAuthor":
          builder = builder.contentAuthor(options.getString(key));
          break;
        case "contentCreated":
          builder = builder.contentCreated(options.getString(key));
          break;
        case "execution_token":
          executionToken = options.getString(key);

          break;
      }
    }

    // Read outside the key loop, so these entries are added after any customParams user entries;
    // each value is read as a string.
    ReadableMap customVariables = options.getMap("customVariables");
    if (customVariables != null) {
      ReadableMapKeySetIterator customVariablesIterator = customVariables.keySetIterator();

      while (customVariablesIterator.hasNextKey()) {
        String itemKey = customVariablesIterator.nextKey();

        builder.customVariable(itemKey, customVariables.getString(itemKey));
      }
    }

    // Guarantees that every built request carries a CustomParameters object, empty when the caller
    // gave none.
    if (!isCustomParams) {
      builder.customParams(new CustomParameters());
    }

    // The builder work and the dequeuePianoClient call above have already run by this point; only
    // the request and its listeners are skipped.
    if (executionToken == null || "".equals(executionToken)) {
      return;
    }

    ExperienceRequest experienceRequest = builder.build();

    // Effectively final copy so that the listener lambdas below can capture the token.
    String finalExecutionToken = executionToken;
    // Raw list of four listeners handed to getExperience. Each one emits a PianoEvent with its own
    // eventType: "login", "meter", "show" or "nonSite".
    List erl = Arrays.asList(
      (ShowLoginListener) event -> {
        WritableMap params = Arguments.createMap();
        params.putString("eventType", "login");
        params.putString("execution_token", finalExecutionToken);
        params.putString("moduleId", event.eventModuleParams.moduleId);
        params.putString("moduleName", event.eventModuleParams.moduleName);
        params.putString("userProvider", event.eventData.getUserProvider());

        // Defaults are null email and names and userId "anon". They are overwritten only when the
        // execution context carries a user.
        WritableMap user = Arguments.createMap();
        user.putNull("email");
        user.putNull("firstName");
        user.putNull("lastName");

        user.putString("userId", "anon");

        if (event.eventExecutionContext.user != null) {
          String email = event.eventExecutionContext.user.email;
          // "N/A" is treated as no value and sent to JS as null, for the email and each name.
          if (email.equals("N/A")) {
            user.putNull("email");
          } else {
            user.putString("email", email);
          }

          String firstName = event.eventExecutionContext.user.firstName;
          if ("N/A".equals(firstName)) {
            user.putNull("firstName");
          } else {
            user.putString("firstName", firstName);
          }

          String lastName = event.eventExecutionContext.user.lastName;
          if ("N/A".equals(lastName)) {
            user.putNull("lastName");
          } else {
            user.putString("lastName", lastName);
          }

          user.putString("userId", event.eventExecutionContext.user.userId);
        }

        params.putMap("user", user);
        sendEvent(reactContext, "PianoEvent", params);
      },
      (MeterListener) event -> {
        // Only an ACTIVE meter state is forwarded; any other state produces no event.
        if (event.eventData.getState() == Meter.MeterState.ACTIVE) {
          WritableMap params = Arguments.createMap();

          params.putString("eventType", "meter");
          params.putString("execution_token", finalExecutionToken);
          params.putString("moduleId", event.eventModuleParams.moduleId);
          params.putString("moduleName", event.eventModuleParams.moduleName);
          params.putInt("maxViews", event.eventData.getMaxViews());
          params.putInt("totalViews", event.eventData.getTotalViews());
          // Sends the enum's string form, which here is always the ACTIVE constant.
          params.putString("state", String.valueOf(event.eventData.getState()));
          params.putInt("views", event.eventData.getViews());
          params.putInt("viewsLeft", event.eventData.getViewsLeft());

          sendEvent(reactContext, "PianoEvent", params);
        }
      },
      new ShowTemplateListener() {
        @Override
        public void onExecuted(Event<? extends ShowTemplate> event) {
          WritableMap params = Arguments.createMap();
          params.putString("eventType", "show");
          params.putString("execution_token", finalExecutionToken);
          params.putString("moduleId", event.eventModuleParams.moduleId);
          params.putString("moduleName", event.eventModuleParams.moduleName);
          params.putString("containerSelector", event.eventData.getContainerSelector());
          params.putString("templateId", event.eventData.getTemplateId());
          String url = event.eventData.getUrl();
          // A null url becomes an empty string, so the replaceFirst call and the map entry both
          // get a non-null value.
          if (url == null) {
            url = "";
          }
          // NOTE: Collapse the doubled slash after the host in the template url
          url = url.replaceFirst("piano.io//", "piano.io/");
          params.putString("url", url);
          params.putString("displayMode", event.eventData.getDisplayMode().toString());
          params.putBoolean("showCloseButton", event.eventData.getShowCloseButton());

          sendEvent(reactContext, "PianoEvent", params);
        }
      },
      (NonSiteListener) event -> {
        WritableMap params = Arguments.createMap();
        params.putString("eventType", "nonSite");
        params.putString("execution_token", finalExecutionToken);
        params.putString("moduleId", event.eventModuleParams.moduleId);
        params.putString("moduleName", event.eventModuleParams.moduleName);

        sendEvent(reactContext, "PianoEvent", params);
      });

    // Composer is a process-wide singleton, so the token and client id set here persist into later
    // calls. Each call therefore sets both, either to the given value or to null.
    Composer pianoComposer = Composer.getInstance();

    if (isUserTokenExists) {
      pianoComposer = pianoComposer.userToken(userToken);
    } else {
      // NOTE: Reset previous userToken (if exists)
      pianoComposer = pianoComposer.userToken(null);
    }

    if (isGAClientIdExists) {
      pianoComposer = pianoComposer.gaClientId(gaClientId);
    } else {
      // NOTE: Reset previous gaClientId (if exists)
      pianoComposer = pianoComposer.gaClientId(null);
    }

    // Failures are reported to JS as an "error" event, carrying the exception's localized message
    // and the same execution_token.
    pianoComposer.getExperience(
      experienceRequest,
      erl,
      (ComposerException throwable) -> {
        WritableMap params = Arguments.createMap();

        params.putString("eventType", "error");
        params.putString("description", throwable.getLocalizedMessage());
        params.putString("execution_token", finalExecutionToken);

        sendEvent(reactContext, "PianoEvent", params);
      });
  }

  /**
   * Emits on the module's own application context to JS listeners subscribed to eventName.
   */
  private void sendEvent(ReactContext reactContext,
                         String eventName,
                         @Nullable WritableMap params) {
    this.getReactApplicationContext()
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit(eventName, params);
  }

  @Override
  public String getName() {
    // Name under which JS finds this module in NativeModules.
    return "RNMSPianoModule";
  }
}
