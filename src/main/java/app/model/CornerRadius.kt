package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A length in dp taken from the scene JSON (a padding side, a spacing). */
@Parcelize
data class CornerRadius(val value: Float) : Parcelable
