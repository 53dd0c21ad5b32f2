package domain

import android.os.Parcelable

/**
 * The screen a fragment shows, as analytics records it: kept in a screen snapshot, so it is
 * parcelled with it.
 */
interface Screen : Parcelable
