/*
 * Immutable input for CustomWebView; handleUrl receives every link the view intercepts, and a null
 * htmlString skips loading.
 */
package com.dradavia.personifyevents.presentation.components.customWebView

import android.net.Uri

import com.dradavia.personifyevents.presentation.Props

data class CustomWebViewProps (
    val htmlString: String? = null,
    val styleSheetFileName: String? = null,
    val styleSheetFilePath: String? = null,
    val handleUrl: ((Uri) -> Unit)? = null,
) : Props()
