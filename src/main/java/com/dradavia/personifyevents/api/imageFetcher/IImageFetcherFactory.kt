/*
 * Declares access to Glide's request manager, and adapters that turn plain callbacks into Glide
 * request listeners.
 */
package com.dradavia.personifyevents.api.imageFetcher

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestListener

/**
 * Loads images (Glide) and wraps load results into listeners
 */
interface IImageFetcherFactory {
    fun getFetcher(): RequestManager

    /**
     * onFail gets no cause, unlike the drawable handler's onError.
     */
    fun getBitmapCallbackHandler(onSuccess: (Bitmap?) -> Unit, onFail: () -> Unit): RequestListener<Bitmap>

    fun getDrawableCallbackHandler(onSuccess: () -> Unit, onError: (Exception?) -> Unit): RequestListener<Drawable>
}
