/*
 * Fills the inflated product layout once, in onViewCreated. It finds the product whose productId
 * matches the ProductId argument, loads its large image, fills the info section with its name,
 * description, exhibitor and booth labels plus links to the exhibitor and the booth's floor map,
 * and shows the product detail HTML in a CustomWebView. Links in the HTML go through handleUrl
 * tagged ProductDetails. With no matching product, the layout stays as inflated.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.productDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.api.imageFetcher.IImageFetcherFactory
import com.dradavia.personifyevents.database.eventData.EventDbStore
import com.dradavia.personifyevents.presentation.components.customWebView.CustomWebView
import com.dradavia.personifyevents.presentation.components.customWebView.CustomWebViewProps
import com.dradavia.personifyevents.presentation.eventDetails.EventDetailsWebContentFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.openBoothMap
import com.dradavia.personifyevents.presentation.eventDetails.pages.mapDetails.openExhibitor
import com.dradavia.personifyevents.presentation.eventDetails.pages.productDetails.view.ProductDetailsInfoSectionView
import com.dradavia.personifyevents.presentation.eventDetails.pages.productDetails.view.ProductDetailsInfoSectionViewProps
import com.dradavia.personifyevents.utils.F
import com.dradavia.personifyevents.utils.ReferrerType
import org.kodein.di.generic.instance

class ProductDetailsFragment : EventDetailsWebContentFragment() {
    enum class BundleKey(val key: String) {
        ProductId("ProductId")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.a_event_details_f_product_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val eventDbStore: EventDbStore = F.serviceLocator!!.instance()
        // getInt returns 0 for a missing key and null without arguments.
        val productId = arguments?.getInt(BundleKey.ProductId.key)
        val product = eventDbStore.products.findAll().firstOrNull { it.productId == productId } ?: return

        // No image is requested for a null or empty url, so the image view keeps its layout
        // default.
        if (!product.largeImageUrl.isNullOrEmpty()) {
            F.serviceLocator!!.instance<IImageFetcherFactory>().getFetcher()
                .load(product.largeImageUrl).into(view.findViewById(R.id.product_details_image))
        }
        // Both link callbacks come from the MapLinks extension functions and are given
        // product.boothId.
        view.findViewById<ProductDetailsInfoSectionView>(R.id.product_details_info_section).applyProps(
            ProductDetailsInfoSectionViewProps(
                product.productName1, product.productDescription1, product.exhibitorName, product.boothLabels,
                { openExhibitor(product.boothId) }, { openBoothMap(product.boothId) }
            )
        )
        // mobile.css and other relative references resolve against the app's assets folder.
        view.findViewById<CustomWebView>(R.id.product_details_web_view).applyProps(
            CustomWebViewProps(product.productDetail1, "mobile.css", "file:///android_asset/") {
                handleUrl(it, ReferrerType.ProductDetails)
            }
        )
    }

    override fun onStart() {
        super.onStart()
        hideSearch()
    }
}
