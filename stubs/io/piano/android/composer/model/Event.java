/** Stand-in for Piano Composer's event wrapper (not served by any registry). */
package io.piano.android.composer.model;

public class Event<T> {
    public final EventModuleParams eventModuleParams;
    public final EventExecutionContext eventExecutionContext;
    public final T eventData;

    public Event(EventModuleParams moduleParams, EventExecutionContext executionContext, T data) {
        eventModuleParams = moduleParams;
        eventExecutionContext = executionContext;
        eventData = data;
    }

    public static class EventModuleParams {
        public final String moduleId;
        public final String moduleName;

        public EventModuleParams(String moduleId, String moduleName) {
            this.moduleId = moduleId;
            this.moduleName = moduleName;
        }
    }

    /**
     * Only the user is carried here, whereas Piano Composer's execution context also holds
     * experience, execution and tracking ids.
     */
    public static class EventExecutionContext {
        public final User user;

        public EventExecutionContext(User user) {
            this.user = user;
        }
    }

    public static class User {
        public final String userId;
        public final String email;
        public final String firstName;
        public final String lastName;

        public User(String userId, String email, String firstName, String lastName) {
            this.userId = userId;
            this.email = email;
            this.firstName = firstName;
            this.lastName = lastName;
        }
    }
}
