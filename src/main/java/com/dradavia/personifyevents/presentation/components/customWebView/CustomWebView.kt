/*
 * Shows caller-supplied HTML in an inflated WebView with JavaScript enabled, and hands every link
 * the user follows to a callback instead of loading it. Each constructor inflates the layout,
 * binds the WebView and installs the navigation client, in that order. applyProps stores the
 * props, wraps the fragment in a page that links the stylesheet, and loads it. The navigation
 * client reads the current props when a link is followed, so it uses the latest handler applied.
 */
package com.dradavia.personifyevents.presentation.components.customWebView

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.ICustomView

class CustomWebView : LinearLayout, ICustomView<CustomWebViewProps> {

    /**
     * Assigned in bindView; setupWebView dereferences it, so bindView must run first.
     */
    private lateinit var webView: WebView
    /**
     * All-null defaults mean link clicks do nothing until applyProps supplies handleUrl.
     */
    private var props: CustomWebViewProps = CustomWebViewProps()

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.c_custom_web_view, this)
        bindView()
        setupWebView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.c_custom_web_view, this)
        bindView()
        setupWebView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.c_custom_web_view, this)
        bindView()
        setupWebView()
    }

    override fun bindView() {
        webView = findViewById(R.id.c_custom_web_view)
    }

    override fun applyProps(newProps: CustomWebViewProps) {
        this.props = newProps

        val html = wrapHtml(newProps.htmlString, this.props.styleSheetFileName)

        // A null or empty htmlString loads nothing and leaves the previous page showing.
        html?.let {
            // The stylesheet path is the base URL, so the relative href in the LINK tag resolves
            // against it; the empty last argument is the history URL.
            webView.loadDataWithBaseURL(
                this.props.styleSheetFilePath,
                it,
                "text/html",
                "UTF-8",
                "",
            )
        }
    }

    private fun setupWebView() {
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = createWebViewClient()
    }

    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            /**
             * Returning true stops the WebView's own load, so the page never changes on a click
             * and only handleUrl sees the Uri.
             */
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                props.handleUrl?.invoke(request.url)
                return true
            }

            /**
             * Older overload for string URLs, parsed to a Uri so the handler gets the same type.
             */
            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                props.handleUrl?.invoke(Uri.parse(url))
                return true
            }
        }
    }

    /**
     * The file name goes into href unquoted, e.g. "a.css" gives <LINK href=a.css type="text/css"
     * .../>, and a null name gives href=null.
     */
    private fun wrapHtml(htmlString: String?, styleSheetFileName: String?): String? =
        if (htmlString.isNullOrEmpty()) {
            null
        } else {
            "<HTML>" +
                "<HEAD>" +
                "<LINK href=$styleSheetFileName" +
                " type=\"text/css\" rel=\"stylesheet\"/>" +
                "</HEAD>" +
                "<body>$htmlString</body>" +
                "</HTML>"
        }

}
