/*
 * Carries player screen state through a Parcel by hand: writeToParcel writes each field in
 * declaration order and ParcelCreator reads them back in the same order, so both must change
 * together.
 */
package player

import android.os.Parcel
import android.os.Parcelable

data class PlayerViewModelState(
  val focus: ReleaseItemId,
  val autoPlayMode: PlayerRoute? = null,
  val isFullscreenEnabled: Boolean? = null,
  val isPlayWhenReady: Boolean = true,
  val isBabyModeEnabled: Boolean = false,
  val isBabyModeHidden: Boolean = false,
  val isFromPlayer: Boolean = false,
  val playerItemId: ReleaseItemId = focus,
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(focus, flags)
    dest.writeParcelable(autoPlayMode, flags)
    // A presence flag comes first; the value follows only when it is set
    if (isFullscreenEnabled == null) {
      // A lone 0 tells createFromParcel to yield null without reading a value int.
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(if (isFullscreenEnabled) 1 else 0)
    }
    // Non-null booleans are stored as 1 or 0; any nonzero int reads back as true.
    dest.writeInt((isPlayWhenReady).let { if (it) 1 else 0 })
    dest.writeInt((isBabyModeEnabled).let { if (it) 1 else 0 })
    dest.writeInt((isBabyModeHidden).let { if (it) 1 else 0 })
    dest.writeInt((isFromPlayer).let { if (it) 1 else 0 })
    dest.writeParcelable(this.playerItemId, flags)
  }

  class ParcelCreator : Parcelable.Creator<PlayerViewModelState> {
    override fun createFromParcel(source: Parcel): PlayerViewModelState {
      // Argument order here is also read order; for example, ints 1 then 0 give
      // isFullscreenEnabled false, while a single 0 gives null.
      return PlayerViewModelState(
        focus = source.readParcelable(PlayerViewModelState::class.java.classLoader)!!,
        autoPlayMode = source.readParcelable(PlayerViewModelState::class.java.classLoader),
        isFullscreenEnabled = if (source.readInt() == 0) null else source.readInt() != 0,
        isPlayWhenReady = source.readInt() != 0,
        isBabyModeEnabled = source.readInt() != 0,
        isBabyModeHidden = source.readInt() != 0,
        isFromPlayer = source.readInt() != 0,
        playerItemId = source.readParcelable(PlayerViewModelState::class.java.classLoader)!!,
      )
    }

    override fun newArray(size: Int): Array<PlayerViewModelState?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR = ParcelCreator()
  }
}
