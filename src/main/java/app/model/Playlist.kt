/*
 * Holds playlist configuration: definitions give each PlaylistId an optional size cap, conditions
 * and sort orders, while groups bundle playlist ids for display with visibility, activation and
 * removal flags.
 */
package app.model

import android.os.Parcelable
import app.core.value.Identifiable
import app.core.value.SortOrder
import kotlinx.parcelize.Parcelize
import link.Link

data class Playlist(
	val definitions: List<Definition>,
	val groups: List<Group>,
	val showSelectedLanguageContentOnly: Boolean
) {
	data class Definition(
		override val id: PlaylistId,
		val maxSize : Int?,
		val conditions : List<Condition>,
		val order : List<SortOrder>
	): Identifiable<PlaylistId>
	
	@Parcelize data class Group(
		override val id: String,
		val title: PostProcessing,
		val iconLink: Link?,
		val playlists : Set<PlaylistId>,
		val isActiveByDefault: Boolean,
		val isHidden: Boolean,
		val isRemovable: Boolean,
		val canBeDeactivatedByUser: Boolean = false,
		val showsUpInSearchResults: Boolean,
		val isHiddenWhenEmpty: Boolean = false
	): Identifiable<String>, Parcelable {
		/**
		 * A group must reference at least one playlist; an empty set throws
		 * IllegalArgumentException, including through withTitle.
		 */
		init{require(playlists.isNotEmpty())}
		
		/**
		 * Passes every other field positionally and swaps only the title, matching copy(title =
		 * title).
		 */
		fun withTitle(title: PostProcessing) =
			Group(
				id, title, iconLink, playlists, isActiveByDefault, isHidden,
				isRemovable, canBeDeactivatedByUser, showsUpInSearchResults, isHiddenWhenEmpty
			)
	}
}
