/*
 * Pairs a search result with the decor used to show it as a suggestion. It parcels the pair as two
 * inline bodies with no class headers, which each type's CREATOR reads back in the same order.
 */
package app.keyword

import android.os.Parcel
import android.os.Parcelable

/** 検索キーワードの候補。
 *
 * @property source 候補の元になった検索結果
 * @property decor 見た目 */
data class SearchSuggestion(
    val source: SearchResult,
    val decor: SuggestionDecor
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The result goes first and the decor second; SearchSuggestionCreator reads in this order, so
     * both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        source.writeToParcel(dest, flags)
        decor.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = SearchSuggestionCreator()
    }

    class SearchSuggestionCreator : Parcelable.Creator<SearchSuggestion> {
        override fun createFromParcel(parcel: Parcel): SearchSuggestion {
            return SearchSuggestion(
                SearchResult.CREATOR.createFromParcel(parcel),
                SuggestionDecor.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SearchSuggestion?> = arrayOfNulls(size)
    }
}
