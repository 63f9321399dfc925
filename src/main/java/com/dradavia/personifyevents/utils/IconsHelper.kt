/*
 * Builds a drawable that draws one glyph of the bundled icon font, sized in dp and coloured.
 * getFontAwesomeIcon looks the name up in the glyph table and loads the font once, keeping it for
 * later calls. It then converts the size to pixels and hands glyph, font and size to
 * GlyphDrawable, which draws the glyph centred in its bounds.
 */
package com.dradavia.personifyevents.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * Font Awesome icons (solid set, assets/fonts/fa-solid-900.ttf) as drawables; a name it doesn't know gives a blank icon
 */
object IconsHelper {
    // The glyphs of the icon names the event menus use; Font Awesome 4 names ("fa-x-o") fall back to "fa-x"
    private val glyphs = mapOf(
        "fa-home" to '\uf015', "fa-building" to '\uf1ad', "fa-map" to '\uf279', "fa-map-marker" to '\uf041',
        "fa-calendar" to '\uf133', "fa-calendar-week" to '\uf784', "fa-clock" to '\uf017',
        "fa-location-arrow" to '\uf124', "fa-microphone" to '\uf130', "fa-cube" to '\uf1b2',
        "fa-newspaper" to '\uf1ea', "fa-tag" to '\uf02b', "fa-video" to '\uf03d',
        "fa-video-camera" to '\uf03d', "fa-film" to '\uf008', "fa-info-circle" to '\uf05a',
        "fa-external-link" to '\uf08e', "fa-sign-in" to '\uf090', "fa-sign-out" to '\uf08b',
        "fa-user" to '\uf007', "fa-users" to '\uf0c0', "fa-comments" to '\uf086', "fa-comment" to '\uf075',
        "fa-bell" to '\uf0f3', "fa-star" to '\uf005', "fa-heart" to '\uf004', "fa-certificate" to '\uf0a3',
        "fa-search" to '\uf002', "fa-bars" to '\uf0c9', "fa-list" to '\uf03a', "fa-image" to '\uf03e',
        "fa-book" to '\uf02d', "fa-briefcase" to '\uf0b1', "fa-globe" to '\uf0ac', "fa-envelope" to '\uf0e0',
        "fa-phone" to '\uf095', "fa-link" to '\uf0c1', "fa-file" to '\uf15b',
        "fa-question-circle" to '\uf059', "fa-bullhorn" to '\uf0a1', "fa-trophy" to '\uf091',
        "fa-ticket" to '\uf145', "fa-handshake" to '\uf2b5', "fa-gift" to '\uf06b',
        "fa-shopping-cart" to '\uf07a'
    )

    /**
     * Loaded on first use and reused for every later icon.
     */
    private var typeface: Typeface? = null

    fun getFontAwesomeIcon(context: Context, icon: String, size: Int, color: Int?): Drawable {
        // E.g. "fa-star-o" is not in the table, so "fa-star" is tried next.
        val glyph = glyphs[icon] ?: glyphs[icon.removeSuffix("-o")]
        val font = typeface ?: Typeface.createFromAsset(context.assets, "fonts/fa-solid-900.ttf").also { typeface = it }
        // E.g. size 24 at density 2.0 gives 48 px.
        val sizePx = (size * context.resources.displayMetrics.density).toInt()
        return GlyphDrawable(glyph?.toString() ?: "", font, sizePx, color ?: Color.BLACK)
    }

    private class GlyphDrawable(
        private val glyph: String,
        font: Typeface,
        private val sizePx: Int,
        color: Int
    ) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = font
            // The glyph fills 85% of the box, e.g. 40.8 px text for a 48 px icon.
            textSize = sizePx * 0.85f
            // Centred horizontally on the x passed to drawText.
            textAlign = Paint.Align.CENTER
            this.color = color
        }

        override fun draw(canvas: Canvas) {
            // ascent is negative and descent positive, so subtracting their half-sum moves the
            // baseline down until the glyph is centred vertically on the bounds.
            val y = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(glyph, bounds.exactCenterX(), y, paint)
        }

        override fun setTintList(tint: ColorStateList?) {
            // Only the tint list's default colour is used, so state changes don't recolour the
            // glyph.
            tint?.let { paint.color = it.defaultColor }
            invalidateSelf()
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

        /**
         * Square: both intrinsic sides equal the pixel size.
         */
        override fun getIntrinsicWidth(): Int = sizePx

        override fun getIntrinsicHeight(): Int = sizePx
    }
}
