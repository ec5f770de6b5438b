/*
 * Checks that the app's GlideRequest keeps its own type through chained options, and that its
 * download-only request carries those options over to a File request that caches source data on
 * disk. The field helper reads private RequestBuilder fields by reflection.
 */
package com.valravel.application

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.valravel.start.AppRunner
import com.valravel.start.ReactNativeSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(AppRunner::class)
class GlideRequestTest {
    /**
     * Looks up the field on RequestBuilder itself, where it is declared, so it can be read from
     * any subclass instance such as GlideRequest.
     */
    private fun field(r: Any, name: String) =
        RequestBuilder::class.java.getDeclaredField(name).apply { isAccessible = true }.get(r)

    @Test
    fun chainedOptionsKeepGlideRequest() {
        val ctx = RuntimeEnvironment.getApplication()
        @Suppress("UNCHECKED_CAST")
        val listener = ReactNativeSide.record(RequestListener::class.java) { _, _ -> false } as RequestListener<Drawable>
        // Assigning to GlideRequest<Drawable> compiles only if load, override, centerCrop and
        // listener each return GlideRequest rather than plain RequestBuilder.
        val r: GlideRequest<Drawable> = GlideRequest(Glide.get(ctx), Glide.with(ctx), Drawable::class.java, ctx)
            .load("https://valravel.com/i.png").override(10, 20).centerCrop().listener(listener)
        assertEquals(listOf(10, 20), listOf(r.overrideWidth, r.overrideHeight))
        assertTrue(r.transformations[Bitmap::class.java] is CenterCrop)
        assertEquals(listOf(listener), field(r, "requestListeners"))

        // The derived request switches its transcode class to File, keeps the width of 10 and uses
        // DiskCacheStrategy.DATA.
        val d: GlideRequest<File> = r.downloadOnlyRequest
        assertEquals(File::class.java, field(d, "transcodeClass"))
        assertEquals(listOf(10, DiskCacheStrategy.DATA), listOf(d.overrideWidth, d.diskCacheStrategy))
    }
}
