/*
 * Holds the search screen's configuration as a tree of immutable data classes that can be passed
 * between Android components in a Parcel. The outer writeToParcel writes each field in declaration
 * order. It hands the nested SearchField, Suggestions, Results, Hits and LayoutParams to their own
 * writeToParcel, so their bodies sit inline with no class name or null marker. SearchScreenCreator
 * reads everything back in the same order through each nested CREATOR. Lists are stored as a count
 * followed by the elements, and booleans as 0 or 1 ints. A field added, removed or moved must
 * change in the writer and the matching reader together, or every later value is read from the
 * wrong position.
 */
package app.keyword

import android.os.Parcel
import android.os.Parcelable
import app.background.VisualModel
import app.model.Anchor
import app.model.Button
import app.model.ButtonContainer
import app.model.Colour
import app.model.FontSpec
import app.model.Padding
import app.model.PlaylistId
import app.model.ScaleSpec
import link.Link

/** 検索画面の定義。
 *
 * @property musicLink 検索画面で流す音楽へのリンク。
 * @property searchField 検索キーワードを入力する部分の見た目。
 * @property searchButton 検索ボタンそのもの。
 * @property suggestions 検索キーワードの候補。
 * @property results ユーザーが入力した検索キーワードの結果表示のための UI 設定。
 * @property hits ヒットの位置を表示する部分の見た目。
 * @property layout レイアウトで使う固定値。 */
data class SearchScreen(
    val musicLink: Link?,
    val visualModel: VisualModel,
    val searchField: SearchField,
    val searchButton: Button?,
    val searchButtonLink: Link?,
    val navigationButtonContainers: List<ButtonContainer>,
    val bookmarkModeButton: Button?,
    val bookmarkModeButtonLink: Link?,
    val playlistId: PlaylistId?,
    val suggestions: Suggestions,
    val results: Results,
    val hits: Hits,
    val layout: LayoutParams
) : Parcelable {

    /** 検索キーワード入力欄のレンダー仕様。 */
    data class SearchField(
        val fontLink: Link?,
        val textColor: Colour,
        val surfaceColor: Colour
    ) : Parcelable {
        /**
         * Reports no special contents such as file descriptors; every describeContents in this
         * file does the same.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order is font link, text colour, then surface colour, and createFromParcel must read
         * in exactly this order. The link goes through Java serialization; the colours go through
         * writeParcelable, which records their class name.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(fontLink)
            dest.writeParcelable(textColor, flags)
            dest.writeParcelable(surfaceColor, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SearchField> {
                override fun createFromParcel(parcel: Parcel): SearchField {
                    // Both colours are non-null, so readParcelable's result is asserted with !!.
                    // The font link may be null, because writeSerializable records null and
                    // readSerializable returns it.
                    return SearchField(
                        parcel.readSerializable() as Link?,
                        parcel.readParcelable(SearchField::class.java.classLoader)!!,
                        parcel.readParcelable(SearchField::class.java.classLoader)!!
                    )
                }

                // Needed by Parcelable.Creator for typed arrays; every slot starts as null.
                override fun newArray(size: Int): Array<SearchField?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class Suggestions(
        val keywordSamplers: List<KeywordSampler>,
        val episodeCellPlaysEpisodeDirectly: Boolean,
        val episodeTitle: SuggestionDecor,
        val episodeTitleExactMatch: SuggestionDecor,
        val episodeKeyword: SuggestionDecor,
        val contentGroup: SuggestionDecor,
        val searchTerm: SuggestionDecor
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The layout is the sampler count, each sampler inline, the boolean as an int, then the
         * five decors in declaration order. For example, two samplers give an int 2 followed by
         * two sampler bodies.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // 要素数を先に書き出す
            dest.writeInt(keywordSamplers.size)
            for (sampler in keywordSamplers) {
                // The sampler is written without a class header, so the reader must already know
                // the type and calls KeywordSampler.CREATOR directly.
                sampler.writeToParcel(dest, flags)
            }
            // True is stored as 1 and false as 0; the reader treats any non-zero value as true.
            dest.writeInt(if (episodeCellPlaysEpisodeDirectly) 1 else 0)
            // The five decors share one type and carry no tags, so only their order tells them
            // apart. Reordering these lines without changing the reader would silently swap the
            // styles.
            with(episodeTitle) { writeToParcel(dest, flags) }
            with(episodeTitleExactMatch) { writeToParcel(dest, flags) }
            with(episodeKeyword) { writeToParcel(dest, flags) }
            with(contentGroup) { writeToParcel(dest, flags) }
            with(searchTerm) { writeToParcel(dest, flags) }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Suggestions> {
                override fun createFromParcel(parcel: Parcel): Suggestions {
                    // Reads the count first and pre-sizes the list. With a count of 0 the list is
                    // empty and the next read is the boolean.
                    val keywordSamplers = parcel.readInt().let { size ->
                        ArrayList<KeywordSampler>(size)
                            .apply { repeat(size) { this += KeywordSampler.CREATOR.createFromParcel(parcel) } }
                    }
                    return Suggestions(
                        keywordSamplers,
                        (parcel.readInt() != 0),
                        SuggestionDecor.CREATOR.createFromParcel(parcel),
                        SuggestionDecor.CREATOR.createFromParcel(parcel),
                        SuggestionDecor.CREATOR.createFromParcel(parcel),
                        SuggestionDecor.CREATOR.createFromParcel(parcel),
                        SuggestionDecor.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<Suggestions?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class Results(
        val titleFontLink: Link?,
        val titleColor: Colour,
        val scrollDirection: FontSpec,
        val contentPaddingStart: ScaleSpec,
        val contentPaddingEnd: ScaleSpec,
        val minRowCount: Int,
        val maxRowCount: Int,
        val itemSpacingFactor: Float,
        val episodeMetadataLink: Link
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(titleFontLink)
            dest.writeParcelable(titleColor, flags)
            // The enum is stored as its name and the reader resolves it with valueOf, which throws
            // IllegalArgumentException if no constant has that name.
            dest.writeString(scrollDirection.name)
            dest.writeParcelable(contentPaddingStart, flags)
            dest.writeParcelable(contentPaddingEnd, flags)
            dest.writeInt(minRowCount)
            dest.writeInt(maxRowCount)
            dest.writeFloat(itemSpacingFactor)
            // This link is non-null, and the reader casts it to Link without ?, so it relies on a
            // value being present.
            dest.writeSerializable(episodeMetadataLink)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Results> {
                override fun createFromParcel(parcel: Parcel): Results {
                    // The reads follow the writer's order: link, colour, enum name, two paddings,
                    // two ints, a float, then a link.
                    return Results(
                        parcel.readSerializable() as Link?,
                        parcel.readParcelable(Results::class.java.classLoader)!!,
                        FontSpec.valueOf(parcel.readString()!!),
                        parcel.readParcelable(Results::class.java.classLoader)!!,
                        parcel.readParcelable(Results::class.java.classLoader)!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readFloat(),
                        parcel.readSerializable() as Link
                    )
                }

                override fun newArray(size: Int): Array<Results?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class Hits(
        val episodeMetadataLink: Link,
        val aspectRatio: Float,
        val bounds: List<Anchor>
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(episodeMetadataLink)
            dest.writeFloat(aspectRatio)
            // 要素数を先に書き出す
            dest.writeInt(bounds.size)
            // Each anchor goes through writeParcelable, so unlike the samplers it carries its
            // class name and is read back with readParcelable.
            for (b in bounds) {
                dest.writeParcelable(b, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Hits> {
                override fun createFromParcel(parcel: Parcel): Hits {
                    return Hits(
                        parcel.readSerializable() as Link,
                        parcel.readFloat(),
                        parcel.readInt().let { size ->
                            ArrayList<Anchor>(size).apply {
                                // The !! holds because the writer only writes elements of a
                                // List<Anchor>, which has no null slots.
                                repeat(size) { this += parcel.readParcelable<Anchor>(Hits::class.java.classLoader)!! }
                            }
                        }
                    )
                }

                override fun newArray(size: Int): Array<Hits?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class LayoutParams(
        val screenInsets: Padding
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(screenInsets, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<LayoutParams> {
                override fun createFromParcel(parcel: Parcel): LayoutParams {
                    // The only field is the insets, so the parcel body is that single parcelable.
                    return LayoutParams(parcel.readParcelable(LayoutParams::class.java.classLoader)!!)
                }

                override fun newArray(size: Int): Array<LayoutParams?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents() = 0

    /**
     * This write order is the contract with SearchScreenCreator. Nullable and leaf fields go
     * through writeParcelable or writeSerializable; non-null nested sections are written inline.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(musicLink)
        dest.writeParcelable(visualModel, flags)
        with(searchField) { writeToParcel(dest, flags) }
        // searchButton may be null. writeParcelable records the null, and the reader's
        // readParcelable returns it, so no !! is used there.
        dest.writeParcelable(searchButton, flags)
        dest.writeSerializable(searchButtonLink)
        // 要素数を先に書き出す
        dest.writeInt(navigationButtonContainers.size)
        // For example, three containers write an int 3 followed by three parcelables, and the
        // reader loops three times.
        for (container in navigationButtonContainers) {
            dest.writeParcelable(container, flags)
        }
        dest.writeParcelable(bookmarkModeButton, flags)
        dest.writeSerializable(bookmarkModeButtonLink)
        dest.writeParcelable(playlistId, flags)
        // The four nested sections go last, in the same order in which the creator calls their
        // CREATORs.
        with(suggestions) { writeToParcel(dest, flags) }
        with(results) { writeToParcel(dest, flags) }
        with(hits) { writeToParcel(dest, flags) }
        with(layout) { writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = SearchScreenCreator()
    }

    class SearchScreenCreator : Parcelable.Creator<SearchScreen> {

        override fun createFromParcel(parcel: Parcel): SearchScreen {
            // The argument order mirrors writeToParcel. visualModel and the list items are
            // asserted non-null, while searchButton, bookmarkModeButton and playlistId stay
            // nullable.
            return SearchScreen(
                parcel.readSerializable() as Link?,
                parcel.readParcelable(SearchScreen::class.java.classLoader)!!,
                SearchField.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(SearchScreen::class.java.classLoader),
                parcel.readSerializable() as Link?,
                parcel.readInt().let { size ->
                    ArrayList<ButtonContainer>(size).apply {
                        repeat(size) {
                            this += parcel.readParcelable<ButtonContainer>(SearchScreen::class.java.classLoader)!!
                        }
                    }
                },
                parcel.readParcelable(SearchScreen::class.java.classLoader),
                parcel.readSerializable() as Link?,
                parcel.readParcelable<PlaylistId>(SearchScreen::class.java.classLoader),
                Suggestions.CREATOR.createFromParcel(parcel),
                Results.CREATOR.createFromParcel(parcel),
                Hits.CREATOR.createFromParcel(parcel),
                LayoutParams.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Needed by Parcelable.Creator for typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<SearchScreen?> {
            return arrayOfNulls(size)
        }
    }
}
