/*
 * Describes a loader screen: a link to the built screen and to the screen it was launched from,
 * the transition into it, an optional onboarding revision and three volume levels. It exposes link
 * through LinkHolder and travels between components as a Parcel. writeToParcel and CREATOR share
 * one field order. Links go as Serializable, the transition as its own Parcelable payload, and the
 * nullable revision behind a presence int.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import link.Link

/**
 * Фрагмент загрузки
 */
class LoaderScreen(
    /**
     * Ссылка на собранный фрагмент.
     */
    override val link: Link,
    /**
     * Ссылка на исходный фрагмент.
     */
    val launchScreenLink: Link,
    /**
     * Переход с предыдущего фрагмента.
     */
    val screenTransition: ScreenTransition,
    /**
     * Ревизия прохождения онбординга.
     */
    val onboardingRevision: Long?,
    val backgroundMusicVolume: Float,
    val uiVideoVolume: Float,
    val uiSoundVolume: Float
): LinkHolder, Parcelable {
    /**
     * The order is link, launchScreenLink, the transition's fields, the revision flag and value,
     * then the background music, UI video and UI sound volumes. For example, a null revision
     * writes only 0, while revision 7 writes 1 and then 7L.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(link)
        parcel.writeSerializable(launchScreenLink)
        screenTransition.writeToParcel(parcel, flags)
        if (onboardingRevision == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(onboardingRevision)
        }
        parcel.writeFloat(backgroundMusicVolume)
        parcel.writeFloat(uiVideoVolume)
        parcel.writeFloat(uiSoundVolume)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoaderScreen) return false

        if (link != other.link) return false
        if (launchScreenLink != other.launchScreenLink) return false
        if (screenTransition != other.screenTransition) return false
        if (onboardingRevision != other.onboardingRevision) return false
        // Floats are compared with compareTo instead of ==. This gives a total order in which NaN
        // equals NaN and 0.0f differs from -0.0f, which matches the Float.hashCode used below.
        if (backgroundMusicVolume.compareTo(other.backgroundMusicVolume) != 0) return false
        if (uiVideoVolume.compareTo(other.uiVideoVolume) != 0) return false
        if (uiSoundVolume.compareTo(other.uiSoundVolume) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = link.hashCode()
        result = 31 * result + launchScreenLink.hashCode()
        result = 31 * result + screenTransition.hashCode()
        result = 31 * result + (onboardingRevision?.hashCode() ?: 0)
        result = 31 * result + backgroundMusicVolume.hashCode()
        result = 31 * result + uiVideoVolume.hashCode()
        result = 31 * result + uiSoundVolume.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoaderScreen(link=$link, launchScreenLink=$launchScreenLink, screenTransition=$screenTransition, onboardingRevision=$onboardingRevision, backgroundMusicVolume=$backgroundMusicVolume, uiVideoVolume=$uiVideoVolume, uiSoundVolume=$uiSoundVolume)"
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<LoaderScreen> {
            // Mirrors the write order. The casts to Link throw if a serialized object is not a
            // Link. The transition is rebuilt by the creator returned from parcelableCreator, so
            // it must read exactly what ScreenTransition.writeToParcel wrote.
            override fun createFromParcel(parcel: Parcel): LoaderScreen {
                return LoaderScreen(
                    parcel.readSerializable() as Link,
                    parcel.readSerializable() as Link,
                    parcelableCreator<ScreenTransition>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat()
                )
            }

            override fun newArray(size: Int): Array<LoaderScreen?> {
                return arrayOfNulls(size)
            }
        }
    }
}
