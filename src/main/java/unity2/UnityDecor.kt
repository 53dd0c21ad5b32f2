/*
 * Parcelable value that bundles an optional close button, transition spec and transition iterator
 * state with two integer restriction values. writeToParcel and UnityDecorCreator must keep the
 * same field order, and equals and hashCode cover all five fields.
 */
package unity2

import android.os.Parcel
import android.os.Parcelable
import app.model.Button
import model.TransitionSettings.TransitionSpec
import presentation.widget.transition.TransitionIterator.IteratorState

class UnityDecor(
    val closeButton: Button?,
    val transition: TransitionSpec?,
    val transitionIteratorState: IteratorState?,
    val orientationRestrictions: Int,
    val screenRecordRestrictions: Int,
) : Parcelable {
    override fun describeContents() = 0

    /**
     * writeParcelable records null for an absent object, so the three nullable fields round-trip
     * as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(closeButton, flags)
        dest.writeParcelable(transition, flags)
        dest.writeParcelable(transitionIteratorState, flags)
        dest.writeInt(orientationRestrictions)
        dest.writeInt(screenRecordRestrictions)
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is UnityDecor &&
                closeButton == other.closeButton &&
                transition == other.transition &&
                transitionIteratorState == other.transitionIteratorState &&
                orientationRestrictions == other.orientationRestrictions &&
                screenRecordRestrictions == other.screenRecordRestrictions

    /**
     * Null parts hash as 0, which keeps hashCode consistent with equals, since equals treats two
     * nulls as equal.
     */
    override fun hashCode(): Int =
        ((((closeButton?.hashCode() ?: 0) * 31 + (transition?.hashCode() ?: 0)) * 31 +
                (transitionIteratorState?.hashCode() ?: 0)) * 31 + orientationRestrictions) * 31 +
                screenRecordRestrictions

    override fun toString(): String =
        "UnityDecor(closeButton=$closeButton, transition=$transition, transitionIteratorState=$transitionIteratorState, orientationRestrictions=$orientationRestrictions, screenRecordRestrictions=$screenRecordRestrictions)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnityDecor> = UnityDecorCreator()
    }

    class UnityDecorCreator : Parcelable.Creator<UnityDecor> {
        /**
         * Each read uses UnityDecor's class loader so that the nested Parcelable classes can be
         * found. Reads follow writeToParcel's order: the three objects first, then the two ints.
         */
        override fun createFromParcel(source: Parcel): UnityDecor = UnityDecor(
            closeButton = source.readParcelable(UnityDecor::class.java.classLoader),
            transition = source.readParcelable(UnityDecor::class.java.classLoader),
            transitionIteratorState = source.readParcelable(UnityDecor::class.java.classLoader),
            orientationRestrictions = source.readInt(),
            screenRecordRestrictions = source.readInt()
        )

        /**
         * Returns an array of the requested length filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<out UnityDecor?> = arrayOfNulls(size)
    }
}
