/*
 * Submits the promo code through the fragment's view model, using its host activity, when the
 * keyboard Go action fires. It returns false for every action, so the event is never marked as
 * consumed.
 */
package app.promocode

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

internal class PromoEditorActionListener(
    private val fragment: PromoCodeFragment,
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            val context = fragment.requireActivity()
            fragment.promoCodeViewModel.clickSubmit(context)
        }
        return false
    }
}
