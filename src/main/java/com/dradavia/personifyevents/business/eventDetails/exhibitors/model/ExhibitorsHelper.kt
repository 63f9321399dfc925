/*
 * Pure functions that reshape exhibitor data for the exhibitors pages and return new values
 * without changing their inputs. Saved preferences are merged into exhibitor copies, and flat
 * category rows are grouped into a category tree. The exhibitor list can be narrowed by search
 * text or by the favorite or featured flag. The category tree and the exhibitors then feed
 * buildExhibitorCategoryListItemsProps, which flattens them into the rows of a sectioned list.
 */
package com.dradavia.personifyevents.business.eventDetails.exhibitors.model

import com.dradavia.personifyevents.database.eventData.exhibitors.Exhibitor
import com.dradavia.personifyevents.database.eventData.exhibitors.ExhibitorCategoryItem
import com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors.view.categories.ExhibitorCategoryListItemProps
import com.dradavia.personifyevents.presentation.eventDetails.pages.exhibitors.view.categories.ExhibitorCategoryListItemType
import java.util.Locale
import com.dradavia.personifyevents.database.appData.ExhibitorPref as AppExhibitorPref

object ExhibitorsHelper {

    /**
     * For each exhibitor, the first pref with its id wins, and any later pref for that exhibitor
     * is ignored. Exhibitors with no pref come back as the same object. The prefs list is scanned
     * once per exhibitor.
     */
    fun applyPrefsToExhibitors(exhibitors: List<Exhibitor>, prefs: List<AppExhibitorPref>): List<Exhibitor> {
        return exhibitors.map { exhibitor ->
            val pref = prefs.firstOrNull { it.exhibitorId == exhibitor.id }
            if (pref != null) exhibitor.copy(isFavorite = pref.isFavorite, isVisited = pref.isVisited) else exhibitor
        }
    }

    // Groups the category rows into categories and sub-categories, in the order the rows come
    fun buildCategories(rows: List<ExhibitorCategoryItem>): List<ExhibitorCategory> {
        // groupBy keeps first-seen key order, and each name comes from the first row of its group.
        // For example, rows (cat 1, sub 10, ex 5), (cat 1, sub 10, ex 5) and (cat 1, sub 11, ex 6)
        // give category 1 with sub 10 holding [5] after distinct, and sub 11 holding [6].
        return rows.groupBy { it.categoryId }.map { (categoryId, categoryRows) ->
            ExhibitorCategory(
                categoryId,
                categoryRows.first().categoryName,
                categoryRows.groupBy { it.subCategoryId }.map { (subCategoryId, subRows) ->
                    ExhibitorSubCategory(
                        subCategoryId,
                        subRows.first().subCategoryName,
                        subRows.map { it.exhibitorId }.distinct().toMutableList()
                    )
                }
            )
        }
    }

    fun filterExhibitors(exhibitors: List<Exhibitor>?, query: String?): List<Exhibitor>? {
        // A null list is returned as is, so null still means not loaded. A null or blank query
        // also returns the list as is, so an empty search shows every exhibitor.
        if (exhibitors == null || query.isNullOrBlank()) return exhibitors
        // contains is case-sensitive, so the lowered text matches only where searchIndex has the
        // same lowercase characters. For example, the query " Acme " becomes "acme".
        val text = query.trim().lowercase(Locale.getDefault())
        return exhibitors.filter { it.searchIndex.contains(text) }
    }

    /**
     * Keeps only exhibitors whose favorite flag is exactly true.
     */
    fun getFavoriteExhibitors(exhibitors: List<Exhibitor>?): List<Exhibitor>? =
        exhibitors?.filter { it.isFavorite == true }

    fun getFeaturedExhibitors(exhibitors: List<Exhibitor>?): List<Exhibitor>? =
        exhibitors?.filter { it.isUpgradedLevel }

    // One header item per category followed by one group item per sub-category, holding its exhibitors
    fun buildExhibitorCategoryListItemsProps(
        categories: List<ExhibitorCategory>?,
        exhibitors: List<Exhibitor>?
    ): List<ExhibitorCategoryListItemProps> {
        val items = mutableListOf<ExhibitorCategoryListItemProps>()
        // A null category list yields an empty result. isFirstItem marks the first category header
        // and the first group of each category.
        categories?.forEachIndexed { categoryIndex, category ->
            items.add(ExhibitorCategoryListItemProps(type = ExhibitorCategoryListItemType.header, categoryName = category.name,
                isFirstItem = categoryIndex == 0, groupId = category.id, flatIndex = items.size))
            // flatIndex is read before each add, so it equals the row position. For example,
            // category A with two sub-categories and B with one give A at 0, A's groups at 1 and
            // 2, B at 3 and B's group at 4. A null exhibitor list gives every group an empty list.
            category.subCategories.forEachIndexed { subCategoryIndex, subCategory ->
                items.add(ExhibitorCategoryListItemProps(type = ExhibitorCategoryListItemType.group, isFirstItem = subCategoryIndex == 0,
                    parentGroupId = category.id, flatIndex = items.size, subCategory = subCategory,
                    exhibitors = exhibitors?.filter { subCategory.exhibitorIds.contains(it.id) } ?: listOf()))
            }
        }
        return items
    }
}
