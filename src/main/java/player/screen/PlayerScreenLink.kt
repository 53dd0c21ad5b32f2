/*
 * Wraps a single Link as a LinkHolder so it can cross Android parcel boundaries. The link is
 * written as a Serializable, and CREATOR reads it back by casting to Link.
 */
package player.screen

import android.os.Parcel
import android.os.Parcelable
import app.model.LinkHolder
import link.Link

data class PlayerScreenLink(
  override val link: Link
) : LinkHolder {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Only the link is written, so createFromParcel reads exactly this one value back.
    dest.writeSerializable(link)
  }

  companion object {
    @JvmField
    val CREATOR = PlayerScreenLinkCreator()
  }

  class PlayerScreenLinkCreator : Parcelable.Creator<PlayerScreenLink> {
    override fun createFromParcel(parcel: Parcel): PlayerScreenLink {
      return PlayerScreenLink(
        parcel.readSerializable() as Link
      )
    }

    override fun newArray(size: Int): Array<PlayerScreenLink?> {
      return arrayOfNulls(size)
    }
  }
}
