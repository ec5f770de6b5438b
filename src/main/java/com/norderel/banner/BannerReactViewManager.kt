package com.norderel.banner

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.norderel.common.Util
import java.util.concurrent.ConcurrentHashMap

class BannerReactViewManager : SimpleViewManager<BannerView>() {
    /**
     * Keyed by auid. A later view with the same auid replaces the earlier entry, and a view's entry
     * is removed when its auid changes or the view is dropped. stop() reads it from the native
     * modules thread while props are set on the UI thread.
     */
    private val viewMap = ConcurrentHashMap<String, BannerView>()

    override fun getName(): String {
        return "VisxBanner"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): BannerView {
        return BannerView(reactContext)
    }

    fun stop(auid: String) {
        // An unknown auid is ignored.
        if (viewMap.containsKey(auid)) {
            val bannerView = viewMap[auid]
            bannerView?.stop()
        }
    }

    override fun onDropViewInstance(view: BannerView) {
        super.onDropViewInstance(view)
        viewMap.remove(view.auid, view)
    }

    @ReactProp(name = "visxAdManager")
    fun setVisxBannerAdProperties(view: BannerView?, data: ReadableMap?) {
        if (null != view && null != data) {
            viewMap.remove(view.auid, view)
            view.init(data.getString("auid"), data.getString("appDomain"), Util.getCustomParametersMap(data))
            // view.auid is read after init, so a null auid is stored under the empty string.
            viewMap[view.auid] = view
        }
    }
}
