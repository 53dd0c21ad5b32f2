/*
 * Parcelable value holding a button's integer id, printed as Button(id=…).
 */
package splash.error

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Button(
    val id: Int,
) : Parcelable {

    override fun toString(): String {
        return "Button(id=$id)"
    }
}
