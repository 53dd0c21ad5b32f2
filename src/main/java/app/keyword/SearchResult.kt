/*
 * Parcels one source of search-suggestion keywords: writeToParcel writes keywords, the type's
 * ordinal, the link as a Serializable, then values, and CREATOR reads them back in that same
 * order, so the two must change together.
 */
package app.keyword

import android.os.Parcel
import android.os.Parcelable
import link.Link

/** 検索キーワード候補の元になる結果。
 *
 * @property keywords 候補として表示する語
 * @property type 候補の種類
 * @property link 候補が開くリンク (グループなど)
 * @property values 候補に当たるリリースの ID */
data class SearchResult(
    val keywords: List<String>,
    val type: Type,
    val link: Link? = null,
    val values: List<String> = emptyList()
) : Parcelable {

    enum class Type {
        EPISODE_TITLE,
        EPISODE_TITLE_EXACT_MATCH,
        EPISODE_KEYWORD,
        CONTENT_GROUP,
        SEARCH_TERM
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(keywords)
        // Only the ordinal is written, so reordering Type's constants changes which type an
        // already parceled value, say 2 for EPISODE_KEYWORD, reads back as.
        dest.writeInt(type.ordinal)
        dest.writeSerializable(link)
        dest.writeStringList(values)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchResult> {
            override fun createFromParcel(parcel: Parcel): SearchResult {
                // Both lists were written from non-null properties, so the assertions hold; a null
                // link reads back as null.
                return SearchResult(
                    parcel.createStringArrayList()!!,
                    Type.values()[parcel.readInt()],
                    parcel.readSerializable() as Link?,
                    parcel.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<SearchResult?> = arrayOfNulls(size)
        }
    }
}
