package search.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The search screen's saved state (SearchViewModelImpl's ParcelableState): the query typed and the
 * first visible release of the results with its scroll offset.
 */
@Parcelize
data class SearchState(
    val query: String,
    val firstVisibleReleaseScrollOffset: Int,
    val firstVisibleReleaseId: String,
) : Parcelable
