/*
 * Hands out Glide for the given context and builds listeners that forward load results to
 * callbacks; both handlers share one generic listener.
 */
package com.dradavia.personifyevents.api.imageFetcher

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageFetcherFactory(private val context: Context) : IImageFetcherFactory {
    override fun getFetcher(): RequestManager = Glide.with(context)

    /**
     * The failure cause is dropped, since onFail takes none.
     */
    override fun getBitmapCallbackHandler(onSuccess: (Bitmap?) -> Unit, onFail: () -> Unit) =
        listener<Bitmap>({ onSuccess(it) }, { onFail() })

    /**
     * The loaded drawable is not passed on, only the fact that it loaded, while a failure's cause
     * is.
     */
    override fun getDrawableCallbackHandler(onSuccess: () -> Unit, onError: (Exception?) -> Unit) =
        listener<Drawable>({ onSuccess() }, onError)

    // Reports the result and lets Glide go on to set the image (false)
    private fun <R> listener(onReady: (R) -> Unit, onFailed: (Exception?) -> Unit) = object : RequestListener<R> {
        // e may be null when Glide has no cause to report.
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<R>, isFirstResource: Boolean): Boolean {
            onFailed(e)
            return false
        }

        // resource has type R & Any, so onReady never receives null.
        override fun onResourceReady(resource: R & Any, model: Any, target: Target<R>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            onReady(resource)
            return false
        }
    }
}
