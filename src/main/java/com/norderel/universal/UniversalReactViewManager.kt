package com.norderel.universal

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.norderel.common.Constants.KEY_ANCHOR_VIEW_MAX_HEIGHT
import com.norderel.common.Constants.KEY_AUID
import com.norderel.common.Constants.KEY_BOTTOM_OFFSET
import com.norderel.common.Constants.KEY_DOMAIN
import com.norderel.common.Constants.KEY_TOP_OFFSET
import com.norderel.common.Constants.REACT_CLASS_UNIVERSAL
import com.norderel.common.Constants.RN_VISX_AD_MANAGER_PROPERTY_NAME
import com.norderel.common.Util
import java.util.concurrent.ConcurrentHashMap

/**
 * Registers universal views by auid so that module calls can reach a view by its id.
 */
class UniversalReactViewManager : SimpleViewManager<UniversalView>() {

    /**
     * One view per auid. A later view with the same auid replaces the earlier entry, and a view's
     * entry is removed when its auid changes or the view is dropped. stop() reads it from the
     * native modules thread while props are set on the UI thread.
     */
    private val viewMap: MutableMap<String, UniversalView> = ConcurrentHashMap()

    override fun getName(): String {
        return REACT_CLASS_UNIVERSAL
    }

    override fun createViewInstance(reactContext: ThemedReactContext): UniversalView {
        return UniversalView(reactContext)
    }

    /**
     * An unknown auid is ignored.
     */
    fun stop(auid: String) {
        viewMap[auid]?.stop()
    }

    fun renderAd(auid: String) {
        viewMap[auid]?.renderAd()
    }

    override fun onDropViewInstance(view: UniversalView) {
        super.onDropViewInstance(view)
        viewMap.remove(view.auid, view)
    }

    /**
     * Runs each time the prop object changes, calling init again with the full set of values.
     */
    @ReactProp(name = RN_VISX_AD_MANAGER_PROPERTY_NAME)
    fun setVisxUniversalAdProperties(view: UniversalView?, map: ReadableMap?) {
        if (view != null && map != null) {
            viewMap.remove(view.auid, view)
            view.init(
                map.getString(KEY_AUID),
                map.getString(KEY_DOMAIN),
                Util.getAnchorViewMaxHeight(map.getString(KEY_ANCHOR_VIEW_MAX_HEIGHT)),
                Util.getOffset(map.getString(KEY_TOP_OFFSET)),
                Util.getOffset(map.getString(KEY_BOTTOM_OFFSET)),
                Util.getCustomParametersMap(map),
                Util.getHeaderBidding(map)
            )
            // Keyed by view.auid as read after init, so the entry uses whatever auid init stored.
            viewMap[view.auid] = view
        }
    }
}
