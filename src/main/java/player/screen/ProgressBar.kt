/*
 * Holds the colours and border width of a progress bar and makes them Parcelable by hand.
 * writeToParcel and ProgressBarCreator must stay in step. Both use three Colour values in the
 * order background, progress, border, then the width as a float. Reordering either side would
 * silently swap colours.
 */
package player.screen

import android.os.Parcel
import android.os.Parcelable
import app.model.Colour

/** The name that some callers still import; same class. */
typealias ProgressBar2 = ProgressBar

data class ProgressBar(
  val backgroundColor: Colour = Colour.BLACK,
  val progressColor: Colour = Colour.WHITE,
  val borderColor: Colour = Colour.WHITE,
  val borderWidth: Float = 3f
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    backgroundColor.writeToParcel(dest, flags)
    progressColor.writeToParcel(dest, flags)
    borderColor.writeToParcel(dest, flags)
    // The width comes last, so the reader takes it only after consuming all three colours.
    dest.writeFloat(borderWidth)
  }

  /**
   * Spelled out by hand in the data-class form for these four fields.
   */
  override fun toString(): String {
    return "ProgressBar(backgroundColor=$backgroundColor, progressColor=$progressColor, " +
      "borderColor=$borderColor, borderWidth=$borderWidth)"
  }

  companion object {
    @JvmField
    val CREATOR = ProgressBarCreator()
  }

  class ProgressBarCreator : Parcelable.Creator<ProgressBar> {
    override fun createFromParcel(parcel: Parcel): ProgressBar {
      // Arguments are read by position, so they follow writeToParcel's order exactly.
      return ProgressBar(
        Colour.CREATOR.createFromParcel(parcel),
        Colour.CREATOR.createFromParcel(parcel),
        Colour.CREATOR.createFromParcel(parcel),
        parcel.readFloat()
      )
    }

    override fun newArray(size: Int): Array<ProgressBar?> {
      return arrayOfNulls(size)
    }
  }
}
