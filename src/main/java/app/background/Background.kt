/*
 * Defines the kinds of screen background as a sealed Parcelable hierarchy. The kinds are an image
 * or video with a colour, a plain colour, or a graph of video states. Each variant writes its
 * fields to a Parcel in a fixed order, and its CREATOR reads them back in that same order, so
 * writeToParcel and createFromParcel must always change together. Nested values such as Colour,
 * StateId, Rectangle, State and Interaction are written inline through their own writeToParcel.
 * Lists are written as a count followed by the elements. A VideoStateMachine must hold at least
 * one start state, and this is checked whenever one is built, including when it is read from a
 * parcel.
 */
package app.background

import android.os.Parcel
import android.os.Parcelable
import link.Link
import app.model.Colour
import app.state3.StateId

sealed class Background : Parcelable {
  companion object {
    /**
     * The default is a solid black colour, shared as a single instance.
     */
    val DEFAULT_BACKGROUND = SolidColor(Colour.BLACK)
  }

  /**
   * Each variant returns its own tag here, so callers can branch on the kind without checking the
   * concrete class.
   */
  abstract fun getType(): BackgroundType

  data class Image(
    val backgroundColor: Colour,
    val imageLink: Link,
  ) : Background(), VisualModel, Parcelable {
    override fun getType() = BackgroundType.IMAGE

    override fun describeContents() = 0
    /**
     * The colour is written first and the link second, as a Serializable; createFromParcel reads
     * them in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      backgroundColor.writeToParcel(parcel, flags)
      parcel.writeSerializable(imageLink)
    }

    companion object CREATOR : Parcelable.Creator<Image> {
      override fun createFromParcel(parcel: Parcel): Image {
        val color = Colour.CREATOR.createFromParcel(parcel)
        // readSerializable returns a plain object, so this cast throws ClassCastException if the
        // parcel holds something other than a Link at this position.
        val link = parcel.readSerializable() as Link
        return Image(color, link)
      }
      override fun newArray(size: Int): Array<Image?> = Array(size) { null }
    }
  }

  data class Video(
    val backgroundColor: Colour,
    val videoLink: Link,
  ) : Background(), VisualModel, Parcelable {
    override fun getType() = BackgroundType.VIDEO

    override fun describeContents() = 0
    /**
     * The layout is the same as Image: the colour, then the link as a Serializable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      backgroundColor.writeToParcel(parcel, flags)
      parcel.writeSerializable(videoLink)
    }

    companion object CREATOR : Parcelable.Creator<Video> {
      override fun createFromParcel(parcel: Parcel): Video {
        val color = Colour.CREATOR.createFromParcel(parcel)
        val link = parcel.readSerializable() as Link
        return Video(color, link)
      }
      override fun newArray(size: Int): Array<Video?> = Array(size) { null }
    }
  }

  data class SolidColor(val backgroundColor: Colour) : Background(), VisualModel, Parcelable {
    override fun getType() = BackgroundType.SOLID_COLOR

    override fun toString() = "Color(backgroundColor=$backgroundColor)"

    override fun describeContents() = 0
    /**
     * Only the colour is written, so the parcel holds exactly what Colour writes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) { backgroundColor.writeToParcel(parcel, flags) }
    companion object CREATOR : Parcelable.Creator<SolidColor> {
      override fun createFromParcel(parcel: Parcel) = SolidColor(Colour.CREATOR.createFromParcel(parcel))
      override fun newArray(size: Int) = Array<SolidColor?>(size) { null }
    }
  }

  data class VideoStateMachine(
    val startStates: List<State>,
    val states: Map<StateId, State>,
  ) : Background(), Parcelable {
    init {
      // An empty start list throws IllegalArgumentException; reading a parcel whose first count is
      // 0 fails here too.
      require(startStates.isNotEmpty())
    }

    override fun getType() = BackgroundType.VIDEO_STATE_MACHINE

    override fun toString() = "Vsm(startStates=$startStates, states=$states)"

    override fun describeContents() = 0
    /**
     * Start states are written as whole State objects rather than ids; for example, one start
     * state and two map entries give int 1, a State, int 2, then key, State, key, State.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      // Lists are written as their size followed by the elements
      parcel.writeInt(startStates.size)
      startStates.forEach { it.writeToParcel(parcel, flags) }
      parcel.writeInt(states.size)
      states.entries.forEach {
        it.key.writeToParcel(parcel, flags)
        it.value.writeToParcel(parcel, flags)
      }
    }

    data class Interaction(
      val triggerRectangle: Rectangle,
      val targetStates: List<StateId>,
    ) : Parcelable {
      override fun describeContents() = 0
      /**
       * The rectangle comes first, then the number of target ids and each id in order.
       */
      override fun writeToParcel(parcel: Parcel, flags: Int) {
        triggerRectangle.writeToParcel(parcel, flags)
        parcel.writeInt(targetStates.size)
        targetStates.forEach { it.writeToParcel(parcel, flags) }
      }

      companion object CREATOR : Parcelable.Creator<Interaction> {
        override fun createFromParcel(parcel: Parcel): Interaction {
          val rect = Rectangle.CREATOR.createFromParcel(parcel)
          val states = List(parcel.readInt()) { StateId.CREATOR.createFromParcel(parcel) }
          return Interaction(rect, states)
        }

        override fun newArray(size: Int): Array<Interaction?> = Array(size) { null }
      }
    }

    data class State(
      val id: StateId,
      val videoLink: Link,
      val succeedingStates: List<StateId>,
      val isInterruptable: Boolean,
      val interactions: List<Interaction>?,
    ) : Parcelable {
      override fun describeContents() = 0
      /**
       * When interactions is null, only a presence flag of 0 is written; otherwise the code writes
       * 1, the count and each Interaction. An empty list therefore writes 1 then 0 and reads back
       * as an empty list, not as null.
       */
      override fun writeToParcel(parcel: Parcel, flags: Int) {
        id.writeToParcel(parcel, flags)
        parcel.writeSerializable(videoLink)
        parcel.writeInt(succeedingStates.size)
        succeedingStates.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (isInterruptable) 1 else 0)
        if (interactions == null) {
          parcel.writeInt(0)
        } else {
          parcel.writeInt(1)
          parcel.writeInt(interactions.size)
          interactions.forEach { it.writeToParcel(parcel, flags) }
        }
      }

      companion object CREATOR : Parcelable.Creator<State> {
        override fun createFromParcel(parcel: Parcel): State {
          val id = StateId.CREATOR.createFromParcel(parcel)
          val videoLink = parcel.readSerializable() as Link
          val succeedingStates = List(parcel.readInt()) { StateId.CREATOR.createFromParcel(parcel) }
          // Any non-zero int reads as true, which matches the 1 or 0 written for the flag.
          val isInterruptable = parcel.readInt() != 0
          val interactionsNotNull = parcel.readInt() != 0
          val interactions = if (interactionsNotNull) {
            List(parcel.readInt()) { Interaction.CREATOR.createFromParcel(parcel) }
          } else {
            null
          }
          return State(id, videoLink, succeedingStates, isInterruptable, interactions)
        }

        override fun newArray(size: Int): Array<State?> = Array(size) { null }
      }
    }

    companion object CREATOR : Parcelable.Creator<VideoStateMachine> {
      override fun createFromParcel(parcel: Parcel): VideoStateMachine {
        // The count is read first, then that many States in order.
        val startStates = List(parcel.readInt()) { State.CREATOR.createFromParcel(parcel) }
        // Entries are put in the order they are read; if a key repeats, the later value replaces
        // the earlier one.
        val states = buildMap {
          repeat(parcel.readInt()) {
            val key = StateId.CREATOR.createFromParcel(parcel)
            val value = State.CREATOR.createFromParcel(parcel)
            put(key, value)
          }
        }
        // The constructor runs the non-empty start-state check again on the data that was read.
        return VideoStateMachine(startStates = startStates, states = states)
      }

      override fun newArray(size: Int): Array<VideoStateMachine?> = Array(size) { null }
    }
  }
}
