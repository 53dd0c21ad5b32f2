/*
 * Describes seek bar appearance as a ProgressBar plus a handle's image link, height and highlight
 * magnification factor, parcelled by hand. The write and read sides share one fixed order: the
 * nested progress bar, the serializable link, the parcelable height, then the float factor.
 */
package player.screen

import android.os.Parcel
import android.os.Parcelable
import app.model.ScaleSpec
import link.Link

data class SeekBar(
  val progressBar: ProgressBar,
  val handleImageLink: Link?,
  val handleHeight: ScaleSpec,
  val handleHighlightMagnificationFactor: Float
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    progressBar.writeToParcel(dest, flags)
    dest.writeSerializable(handleImageLink)
    dest.writeParcelable(handleHeight, flags)
    dest.writeFloat(handleHighlightMagnificationFactor)
  }

  companion object {
    @JvmField
    val CREATOR = SeekBarCreator()
  }

  class SeekBarCreator : Parcelable.Creator<SeekBar> {
    override fun createFromParcel(parcel: Parcel): SeekBar {
      // The height is asserted non-null on read, and SeekBar's class loader lets the parcel
      // resolve the ScaleSpec type.
      return SeekBar(
        ProgressBar.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as Link?,
        parcel.readParcelable<ScaleSpec>(SeekBar::class.java.classLoader)!!,
        parcel.readFloat()
      )
    }

    override fun newArray(size: Int): Array<SeekBar?> {
      return arrayOfNulls(size)
    }
  }
}
