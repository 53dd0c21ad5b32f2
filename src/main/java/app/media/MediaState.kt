/*
 * Holds a snapshot of media playback: the state machine, a position, the current state and an
 * optional next state. It travels between components through Android's Parcelable mechanism.
 * writeToParcel and MediaStateCreator must keep the same field order and the same nullability.
 */
package app.media

import android.os.Parcel
import android.os.Parcelable
import app.background.Background.VideoStateMachine

data class MediaState(
    val model: VideoStateMachine,
    val position: Long,
    val currentState: VideoStateMachine.State,
    val nextState: VideoStateMachine.State?
) : Parcelable {
    /**
     * Shows the model only by its hash code and the states only by their ids. The position is left
     * out.
     */
    override fun toString(): String {
        return "Media(\n" +
                "model=${model.hashCode()}, \n" +
                "currentState=${this.currentState.id}, \n" +
                "nextState=${this.nextState?.id}"
    }

    override fun describeContents() = 0

    /**
     * Writes the fields in the exact order createFromParcel reads them back: model, position,
     * currentState, nextState.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, flags)
        dest.writeLong(position)
        dest.writeParcelable(currentState, flags)
        dest.writeParcelable(nextState, flags)
    }

    companion object{
        @JvmField val CREATOR = MediaStateCreator()
    }

    class MediaStateCreator: Parcelable.Creator<MediaState>{
        /**
         * Uses !! on model and currentState, so a parcel holding null in either slot throws here.
         * nextState is allowed to be null.
         */
        override fun createFromParcel(source: Parcel) = MediaState(
            source.readParcelable(MediaState::class.java.classLoader)!!,
            source.readLong(),
            source.readParcelable(MediaState::class.java.classLoader)!!,
            source.readParcelable(MediaState::class.java.classLoader)
        )

        override fun newArray(size: Int) = arrayOfNulls<MediaState>(size)
    }
}
