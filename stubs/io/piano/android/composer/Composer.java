/** Stand-in for the Piano Composer paywall service (not served by any registry), synchronous: after init each
 *  request counts a page view; its tags "login", "meter", "template", "nonsite" fire those events, in tag order,
 *  to the matching listeners. Not initialised, no such tag or a non-numeric maxViews -> the exception listener. */
package io.piano.android.composer;

import android.content.Context;
import android.net.Uri;

import io.piano.android.composer.listeners.EventTypeListener;
import io.piano.android.composer.listeners.ExceptionListener;
import io.piano.android.composer.listeners.MeterListener;
import io.piano.android.composer.listeners.NonSiteListener;
import io.piano.android.composer.listeners.ShowLoginListener;
import io.piano.android.composer.listeners.ShowTemplateListener;
import io.piano.android.composer.model.CustomParameters;
import io.piano.android.composer.model.Event;
import io.piano.android.composer.model.ExperienceRequest;
import io.piano.android.composer.model.events.Meter;
import io.piano.android.composer.model.events.NonSite;
import io.piano.android.composer.model.events.ShowLogin;
import io.piano.android.composer.model.events.ShowTemplate;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class Composer {
    private static final Composer INSTANCE = new Composer();
    private static final List<String> ACTIONS = Arrays.asList("login", "meter", "template", "nonsite");

    private final Set<String> viewedUrls = new HashSet<>();
    private int totalViews;
    private String aid;
    private Endpoint endpoint;
    private String userToken;
    private String gaClientId;

    private Composer() {
    }

    public static Composer getInstance() {
        return INSTANCE;
    }

    /** (Re)initialises the service; view counts start again from zero. */
    public static void init(Context context, String aid, Endpoint endpoint) {
        INSTANCE.aid = aid;
        INSTANCE.endpoint = endpoint;
        INSTANCE.viewedUrls.clear();
        INSTANCE.totalViews = 0;
    }

    public Composer userToken(@Nullable String token) {
        userToken = token;
        return this;
    }

    public Composer gaClientId(@Nullable String clientId) {
        gaClientId = clientId;
        return this;
    }

    public String getGaClientId() { return gaClientId; }

    /**
     * Experiences are worked out here from the request and this object's own counters, with no
     * server call, and the listeners run before the method returns, unlike Piano Composer, which
     * asks its service for them and reports the results asynchronously.
     */
    public void getExperience(ExperienceRequest request, Collection<? extends EventTypeListener<?>> listeners,
                              ExceptionListener exceptionListener) {
        if (aid == null || endpoint == null) {
            exceptionListener.onException(new ComposerException("Composer is not initialized"));
            return;
        }
        String pageUrl = request.getUrl() == null ? "" : request.getUrl();
        totalViews++;
        viewedUrls.add(pageUrl);

        Set<String> actions = new LinkedHashSet<>(request.getTags());
        actions.retainAll(ACTIONS);
        if (actions.isEmpty()) {
            exceptionListener.onException(new ComposerException("No experience for tags " + request.getTags()));
            return;
        }
        String maxViewsValue = last(request.getCustomVariables(), "maxViews", "3");
        int maxViews;
        try {
            maxViews = Integer.parseInt(maxViewsValue);
        } catch (NumberFormatException e) {
            exceptionListener.onException(new ComposerException("Invalid maxViews: " + maxViewsValue));
            return;
        }
        CustomParameters params = request.getCustomParams() == null ? new CustomParameters() : request.getCustomParams();
        Map<String, List<String>> user = params.getUser();
        // A user exists only with a user token: its id is the token, the rest come from custom user params.
        Event.User eventUser = userToken == null ? null : new Event.User(userToken,
                last(user, "email", "N/A"), last(user, "firstName", null), last(user, "lastName", null));
        Event.EventExecutionContext context = new Event.EventExecutionContext(eventUser);

        for (String action : actions) {
            Event.EventModuleParams module = new Event.EventModuleParams(aid + "-" + action, action);
            switch (action) {
                case "login":
                    dispatch(listeners, ShowLoginListener.class,
                            new Event<>(module, context, new ShowLogin(last(user, "userProvider", "piano_id"))));
                    break;
                case "meter":
                    // views: distinct page urls since init; totalViews: all requests since init.
                    dispatch(listeners, MeterListener.class,
                            new Event<>(module, context, new Meter(viewedUrls.size(), maxViews, totalViews)));
                    break;
                case "template":
                    // Inline into the content param "containerSelector" when given, else a closable modal.
                    String templateId = "OT-" + (request.getZone() == null ? "default" : request.getZone());
                    String container = last(params.getContent(), "containerSelector", null);
                    ShowTemplate.DisplayMode mode = container != null
                            ? ShowTemplate.DisplayMode.INLINE : ShowTemplate.DisplayMode.MODAL;
                    String url = endpoint.getComposerHost() + "/checkout/template/show?aid=" + aid
                            + "&templateId=" + templateId + "&url=" + Uri.encode(pageUrl);
                    dispatch(listeners, ShowTemplateListener.class, new Event<>(module, context,
                            new ShowTemplate(templateId, url, container, mode, container == null)));
                    break;
                default:
                    dispatch(listeners, NonSiteListener.class, new Event<>(module, context, new NonSite()));
            }
        }
    }

    private static String last(Map<String, List<String>> values, String key, String fallback) {
        List<String> list = values.get(key);
        return list == null || list.isEmpty() ? fallback : list.get(list.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private static <T> void dispatch(Collection<?> listeners, Class<? extends EventTypeListener<T>> type,
                                     Event<T> event) {
        for (Object listener : listeners) {
            if (type.isInstance(listener)) {
                ((EventTypeListener<T>) listener).onExecuted(event);
            }
        }
    }

    public static class Endpoint {
        private final String composerHost;
        private final String apiHost;

        public Endpoint(String composerHost, String apiHost) {
            this.composerHost = composerHost;
            this.apiHost = apiHost;
        }

        public String getComposerHost() { return composerHost; }
        public String getApiHost() { return apiHost; }
    }
}
