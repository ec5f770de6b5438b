/** Stand-in for the androidpromise library (not served by any registry): runs its executor at once;
 *  the first resolve/reject settles it (later ones are ignored); an executor exception rejects it. */
package com.melsalix.androidpromise;

public class Promise<T> {
    public interface Executor<T> {
        void run(Promise<T> promise) throws Exception;
    }

    private boolean settled;
    private boolean resolved;
    private T value;
    private Throwable error;

    public Promise(Executor<T> executor) {
        try {
            executor.run(this);
        } catch (Exception e) {
            reject(e);
        }
    }

    public synchronized void resolve(T value) {
        if (settled) return;
        settled = resolved = true;
        this.value = value;
    }

    public synchronized void reject(Throwable error) {
        if (settled) return;
        settled = true;
        this.error = error;
    }

    public synchronized boolean isResolved() {
        return resolved;
    }

    public synchronized boolean isRejected() {
        return settled && !resolved;
    }

    public synchronized T getValue() {
        return value;
    }

    public synchronized Throwable getError() {
        return error;
    }
}
