package com.norderel.banner

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.norderel.common.Util

class BannerReactViewManager : SimpleViewManager<BannerView>() {
    /**
     * Keyed by auid. A later view with the same auid replaces the earlier entry, and entries are
     * never removed.
     */
    private val viewMap = mutableMapOf<String, BannerView>()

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
            bannerView!!.stop()
        }
    }

    @ReactProp(name = "visxAdManager")
    fun setVisxBannerAdProperties(view: BannerView?, data: ReadableMap?) {
        if (null != view && null != data) {
            view.init(data.getString("auid"), data.getString("appDomain"), Util.getCustomParametersMap(data))
            // view.auid is read after init, so a null auid is stored under the empty string.
            viewMap[view.auid] = view
        }
    }
}
