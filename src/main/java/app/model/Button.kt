/*
 * Button bundles the click and touch sound links, accessibility text, two magnification factors
 * and a list of State entries, and carries all of them across a Parcel. Nothing here writes type
 * headers or null markers, so reading works only if every constructor reads its fields in exactly
 * the order the matching writeToParcel wrote them. The layout is: the sound effect's five links,
 * then label and hint, then the two floats, then a count, then that many State records.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import link.Link

data class Button(
        val soundEffect: SoundEffect,
        val accessibility: Accessibility,
        val focusedMagnificationFactor: Float,
        val highlightMagnificationFactor: Float,
        val subLinkMap: List<State>
) : Parcelable {

    data class SoundEffect(
            val activateSoundLink: Link? = null,
            val deactivateSoundLink: Link? = null,
            val touchDownSoundLink: Link? = null,
            val touchUpSoundLink: Link? = null,
            val touchCancelSoundLink: Link? = null
    ) : Parcelable {

        /**
         * Reads the five links in the same order writeToParcel writes them. Swapping a line in
         * only one of the two places would give sounds to the wrong events without any error.
         */
        constructor(parcel: Parcel) : this(
                parcel.readSerializable() as Link?,
                parcel.readSerializable() as Link?,
                parcel.readSerializable() as Link?,
                parcel.readSerializable() as Link?,
                parcel.readSerializable() as Link?
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(activateSoundLink)
            parcel.writeSerializable(deactivateSoundLink)
            parcel.writeSerializable(touchDownSoundLink)
            parcel.writeSerializable(touchUpSoundLink)
            parcel.writeSerializable(touchCancelSoundLink)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * This CREATOR lets other code read a SoundEffect through Parcel.readParcelable. Button
         * does not use it and calls the parcel constructor directly.
         */
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SoundEffect> {
                override fun createFromParcel(parcel: Parcel) = SoundEffect(parcel)
                override fun newArray(size: Int) = arrayOfNulls<SoundEffect>(size)
            }
        }
    }

    data class Accessibility(
            val label: String? = null,
            val hint: String? = null
    ) : Parcelable {

        /**
         * A null label or hint is written as a null string, and readString returns null for it,
         * which fits the nullable fields.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(label)
            parcel.writeString(hint)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Accessibility> {
                override fun createFromParcel(parcel: Parcel) = Accessibility(parcel)
                override fun newArray(size: Int) = arrayOfNulls<Accessibility>(size)
            }
        }
    }

    data class State(
            val target: NullableButtonState,
            val imageLink: Link
    ) : Parcelable {

        /**
         * target was written inline by its own writeToParcel, so it is read back through
         * NullableButtonState's CREATOR with no header. imageLink is non-null, so if a null is
         * read back the cast throws.
         */
        constructor(parcel: Parcel) : this(
                NullableButtonState.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as Link
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            target.writeToParcel(parcel, flags)
            parcel.writeSerializable(imageLink)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<State> {
                override fun createFromParcel(parcel: Parcel) = State(parcel)
                override fun newArray(size: Int) = arrayOfNulls<State>(size)
            }
        }
    }

    /**
     * The order must match writeToParcel. For example, with two states the parcel holds the int 2
     * followed by two State records, and the list is presized to 2.
     */
    constructor(parcel: Parcel) : this(
            SoundEffect(parcel),
            Accessibility(parcel),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readInt().let { size ->
                ArrayList<State>(size).apply {
                    repeat(size) { add(State.CREATOR.createFromParcel(parcel)) }
                }
            }
    )

    /**
     * The nested objects are written inline instead of through writeParcelable. Because of that,
     * the reader has to know this fixed layout rather than rely on class names in the stream.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        soundEffect.writeToParcel(parcel, flags)
        accessibility.writeToParcel(parcel, flags)
        parcel.writeFloat(focusedMagnificationFactor)
        parcel.writeFloat(highlightMagnificationFactor)
        // The count comes before the entries so the constructor knows how many State records to
        // read. An empty list writes only 0.
        parcel.writeInt(subLinkMap.size)
        for (state in subLinkMap) {
            state.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Button> {

        override fun createFromParcel(parcel: Parcel) = Button(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Button>(size)
    }

}
