/*
 * Holds a transition's duration, effect and kind, and parcels them by hand. TransitionSettings
 * writes the duration, then the effect as a nested parcelable, then the kind's ordinal, and its
 * CREATOR reads them back in that same order. Each effect writes an int tag first, and one shared
 * CREATOR picks the effect by that tag. TransitionSpec parcels settings together with a list of
 * Background visuals.
 */
package model

import android.os.Parcel
import android.os.Parcelable
import app.background.Background
import link.Link

/** How a transition runs: how long, with which effect, and in which order its visuals follow. */
data class TransitionSettings(
  val duration: Long,
  val effect: TransitionEffect,
  val kind: TransitionKind,
) : Parcelable {
  sealed class TransitionEffect : Parcelable {
    /** A circle that opens from [from]'s image to [to]'s; [progress] scales the circle. */
    data class Iris(val progress: Float, val from: Link?, val to: Link?) : TransitionEffect() {
      override fun writeToParcel(dest: Parcel, flags: Int) {
        // Tag 0 marks Iris, and its fields follow in the order the CREATOR reads them: progress,
        // from, to.
        dest.writeInt(0)
        dest.writeFloat(progress)
        dest.writeSerializable(from)
        dest.writeSerializable(to)
      }
    }

    object Fade : TransitionEffect() {
      override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fade has no fields, so its tag 1 is all it writes.
        dest.writeInt(1)
      }
    }

    override fun describeContents() = 0

    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<TransitionEffect> {
        // The tag written first tells which effect follows.
        override fun createFromParcel(parcel: Parcel): TransitionEffect =
          if (parcel.readInt() == 0) {
            Iris(parcel.readFloat(), parcel.readSerializable() as Link?, parcel.readSerializable() as Link?)
          } else {
            // Any tag other than 0 yields Fade.
            Fade
          }

        override fun newArray(size: Int) = arrayOfNulls<TransitionEffect>(size)
      }
    }
  }

  /** The settings with the visuals the transition shows in turn. */
  data class TransitionSpec(
    val settings: TransitionSettings,
    val visualModels: List<Background>,
  ) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeParcelable(settings, flags)
      // Read back into a new mutable list with Background's class loader.
      dest.writeParcelableList(visualModels, flags)
    }

    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<TransitionSpec> {
        // The !! throws when the settings were written as null.
        override fun createFromParcel(parcel: Parcel) =
          TransitionSpec(
            parcel.readParcelable(TransitionSpec::class.java.classLoader)!!,
            parcel.readParcelableList(mutableListOf<Background>(), Background::class.java.classLoader),
          )

        override fun newArray(size: Int) = arrayOfNulls<TransitionSpec>(size)
      }
    }
  }

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(duration)
    dest.writeParcelable(effect, flags)
    // The ordinal is stored, so reordering TransitionKind changes what a parcel decodes to; for
    // example, 1 reads back as SEQUENTIAL.
    dest.writeInt(kind.ordinal)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<TransitionSettings> {
      // Reads in write order; the effect is rebuilt through TransitionEffect's CREATOR.
      override fun createFromParcel(parcel: Parcel) =
        TransitionSettings(
          parcel.readLong(),
          parcel.readParcelable(TransitionSettings::class.java.classLoader)!!,
          TransitionKind.values()[parcel.readInt()],
        )

      override fun newArray(size: Int) = arrayOfNulls<TransitionSettings>(size)
    }
  }
}
