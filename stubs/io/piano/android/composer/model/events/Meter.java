/** Stand-in for Piano Composer's meter event data (not served by any registry): viewsLeft is
 *  maxViews - views (not below 0); the state is ACTIVE while views <= maxViews, else EXPIRED. */
package io.piano.android.composer.model.events;

public class Meter {
    public enum MeterState { ACTIVE, EXPIRED }

    private final int views;
    private final int maxViews;
    private final int totalViews;

    public Meter(int views, int maxViews, int totalViews) {
        this.views = views;
        this.maxViews = maxViews;
        this.totalViews = totalViews;
    }

    public MeterState getState() {
        return views <= maxViews ? MeterState.ACTIVE : MeterState.EXPIRED;
    }

    public int getViews() { return views; }
    public int getMaxViews() { return maxViews; }
    public int getTotalViews() { return totalViews; }
    public int getViewsLeft() { return Math.max(0, maxViews - views); }
}
