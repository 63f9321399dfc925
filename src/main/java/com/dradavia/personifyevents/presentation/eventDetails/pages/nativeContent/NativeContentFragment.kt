/*
 * Shows one native content entry as HTML in a CustomWebView, with its menu description as the
 * toolbar title. The entry is looked up in onViewCreated by matching menuId against the ContentId
 * argument. Links go through handleUrl and are tagged NativeContent. The view is filled once and
 * never refreshed.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.nativeContent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradavia.personifyevents.database.eventData.EventDbStore
import com.dradavia.personifyevents.presentation.components.customWebView.CustomWebView
import com.dradavia.personifyevents.presentation.components.customWebView.CustomWebViewProps
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsWebContentFragment
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.ReferrerType
import org.kodein.di.generic.instance

// A page of the event's own HTML (PublicMenu), chosen by its menu id
class NativeContentFragment : EventDetailsWebContentFragment() {
    enum class BundleKey(val key: String) {
        ContentId("ContentId")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CustomWebView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val eventDbStore: EventDbStore = F.serviceLocator!!.instance()
        // arguments?.getInt gives null when there are no arguments and 0 when the key is missing.
        val contentId = arguments?.getInt(BundleKey.ContentId.key)
        // With no matching entry, the web view stays empty and the toolbar keeps its previous
        // title.
        val content = eventDbStore.nativeContent.findAll().firstOrNull { it.menuId == contentId } ?: return
        rootActivity.toolbar.title = content.menuDescription
        (view as CustomWebView).applyProps(
            CustomWebViewProps(content.menuText, "mobile.css", "file:///android_asset/") {
                handleUrl(it, ReferrerType.NativeContent)
            }
        )
    }

    override fun onStart() {
        super.onStart()
        hideSearch()
    }
}
