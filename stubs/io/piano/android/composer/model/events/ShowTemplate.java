/** Stand-in for Piano Composer's show-template event data (not served by any registry). */
package io.piano.android.composer.model.events;

public class ShowTemplate {
    public enum DisplayMode { INLINE, MODAL }

    private final String templateId;
    private final String url;
    private final String containerSelector;
    private final DisplayMode displayMode;
    private final boolean showCloseButton;

    public ShowTemplate(String templateId, String url, String containerSelector,
                        DisplayMode displayMode, boolean showCloseButton) {
        this.templateId = templateId;
        this.url = url;
        this.containerSelector = containerSelector;
        this.displayMode = displayMode;
        this.showCloseButton = showCloseButton;
    }

    public String getTemplateId() { return templateId; }
    public String getUrl() { return url; }
    public String getContainerSelector() { return containerSelector; }
    public DisplayMode getDisplayMode() { return displayMode; }
    public boolean getShowCloseButton() { return showCloseButton; }
}
