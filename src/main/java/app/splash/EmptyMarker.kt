/*
 * Lets a stateless singleton cross a Parcel. One int is written and read back only to keep later
 * reads aligned, and the same object instance is returned.
 */
package app.splash

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

/**
 * Stateless parcelable singleton.
 */
object EmptyMarker : Parcelable {

    private class EmptyMarkerCreator : Creator<EmptyMarker> {

        /**
         * Consumes the int that writeToParcel wrote and ignores its value.
         */
        override fun createFromParcel(source: Parcel) = source.readInt().let { EmptyMarker }

        override fun newArray(size: Int) = arrayOfNulls<EmptyMarker>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    @JvmField val CREATOR: Creator<app.splash.EmptyMarker> = app.splash.EmptyMarker.EmptyMarkerCreator()
}
