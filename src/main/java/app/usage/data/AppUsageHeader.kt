package app.usage.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The screen-time screen's model: the settings item "App usage info" opens it, and
 * app.usage.FragmentTypeResolver gives its fragment, AppUsageFragment.
 */
@Parcelize
data object AppUsageHeader : Parcelable
