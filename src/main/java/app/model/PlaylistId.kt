/*
 * Wraps a playlist identifier string, exposes it as the Identifiable id and parcels it as one
 * string; the companion holds the Android CREATOR and fixed dot-prefixed ids.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.core.value.Identifiable

data class PlaylistId(val string: String): Parcelable, Identifiable<String> {
	override val id get() = string
	
	override fun describeContents() = 0
	
	override fun writeToParcel(dest: Parcel, flags: Int) =
		dest.writeString(string)
	
	class PlaylistIdCreator : Parcelable.Creator<PlaylistId> {
		// Throws on a null string; writeToParcel never writes null because string is non-null.
		override fun createFromParcel(parcel: Parcel) = PlaylistId(parcel.readString()!!)
		
		override fun newArray(size: Int) = arrayOfNulls<PlaylistId>(size)
	}
	
	object PlaylistIdChecks {
		/**
		 * Prefix test, so ".userPlaylist" itself and ".userPlaylist42" both count as user
		 * playlists.
		 */
		fun isUserPlaylist(id: String) =
			id.startsWith(USER_PLAYLIST.string)
	}
	
	companion object {
		@JvmField val CREATOR = PlaylistIdCreator()
		
		val PLACEHOLDER = PlaylistId("")
		val BOOKMARKS = PlaylistId(".bookmarks")
		val FREE_CONTENT = PlaylistId(".freeContent")
		val ACCESSIBLE_CONTENT = PlaylistId(".accessibleContent")
		val DOWNLOADED = PlaylistId(".downloaded")
		val USER_PLAYLIST = PlaylistId(".userPlaylist")
		val EMPTY = PlaylistId(".empty")
		val ALL_CONTENT = PlaylistId(".allContent")
	}
}
