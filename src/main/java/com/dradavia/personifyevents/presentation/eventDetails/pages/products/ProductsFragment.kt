/*
 * Lists products filtered by a search query. The query starts from the ProductsSearchQuery
 * argument and then follows the search box. Each text change stores the query and rebuilds the
 * list, and tapping a row opens ProductDetailsFragment with that product's id. The empty-list text
 * changes depending on whether a query is active.
 */
package com.dradavia.personifyevents.presentation.eventDetails.pages.products

import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import com.dradavia.personifyevents.R
import com.dradavia.personifyevents.presentation.eventDetails.pages.productDetails.ProductDetailsFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.simpleList.SimpleListFragment
import com.dradavia.personifyevents.presentation.eventDetails.pages.simpleList.SimpleListItemProps

class ProductsFragment : SimpleListFragment() {
    enum class BundleKey(val key: String) {
        ProductsSearchQuery("ProductsSearchQuery")
    }

    /**
     * The query lives in the fragment, so it survives onStop/onStart and is handed back to
     * setupSearch.
     */
    private var query = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null argument or a missing key gives an empty query, which lists every product.
        query = arguments?.getString(BundleKey.ProductsSearchQuery.key) ?: ""
    }

    override fun onStart() {
        super.onStart()
        // The listener is set again on each onStart; submit only hides the keyboard, because
        // filtering already happens on every text change.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(text: String?): Boolean {
                hideSearchKeyboard()
                return true
            }

            override fun onQueryTextChange(text: String?): Boolean {
                query = text.orEmpty()
                updateView()
                // Returning false leaves the SearchView's default handling in place.
                return false
            }
        })
        setupSearch(query)
    }

    override fun buildItems() = eventDbStore.products.findAll()
        .filter { it.searchIndex.contains(query.lowercase()) }
        .map { product ->
            SimpleListItemProps(product.productName1.orEmpty(), product.exhibitorName) {
                rootActivity.activatePage(
                    R.id.a_event_details_nav_product_details,
                    bundleOf(ProductDetailsFragment.BundleKey.ProductId.key to product.productId)
                )
            }
        }

    /**
     * Without a query, the base class's empty text is used; with one, the text says the search
     * found nothing.
     */
    override fun emptyTitle(): String =
        if (query.isEmpty()) super.emptyTitle() else getString(R.string.products_empty_search)
}
