/*
 * Parcels a suggestion style: the two links go as Serializables and the two colours as
 * Parcelables, and CREATOR reads the four back in the order writeToParcel wrote them.
 */
package app.keyword

import android.os.Parcel
import android.os.Parcelable
import app.model.Colour
import link.Link

/** 検索キーワード候補の見た目。
 *
 * @property iconLink 先頭の候補に付けるアイコン
 * @property fontLink 文字のフォント
 * @property textColor 文字の色
 * @property backgroundColor 背景の色 */
data class SuggestionDecor(
    val iconLink: Link?,
    val fontLink: Link?,
    val textColor: Colour,
    val backgroundColor: Colour
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(iconLink)
        dest.writeSerializable(fontLink)
        // Each colour is written with its class name, which readParcelable below resolves through
        // this class's loader.
        dest.writeParcelable(textColor, flags)
        dest.writeParcelable(backgroundColor, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SuggestionDecor> {
            override fun createFromParcel(parcel: Parcel): SuggestionDecor {
                // The colours come from non-null properties, so the assertions hold; either link
                // may read back as null.
                return SuggestionDecor(
                    parcel.readSerializable() as Link?,
                    parcel.readSerializable() as Link?,
                    parcel.readParcelable(SuggestionDecor::class.java.classLoader)!!,
                    parcel.readParcelable(SuggestionDecor::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<SuggestionDecor?> = arrayOfNulls(size)
        }
    }
}
