package app.ui.support

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The parental gate's saved focus (GartaLioDialogFragment's focus state): the keypad view that
 * held focus, by view id, or none.
 */
sealed class GartaLioFocus : Parcelable {
    @Parcelize
    data class ViewFocus(val resourceId: Int) : GartaLioFocus()

    @Parcelize
    data object Cleared : GartaLioFocus()
}
