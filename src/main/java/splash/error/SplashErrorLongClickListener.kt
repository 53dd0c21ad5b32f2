package splash.error

import android.view.View
import androidx.core.view.isVisible
import presentation.databinding.DialogSplashErrorBinding

/** A long click on the error dialog's title shows or hides the error's details (its report text). */
class SplashErrorLongClickListener(private val binding: DialogSplashErrorBinding) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        binding.errorCodeDetails.isVisible = !binding.errorCodeDetails.isVisible
        return true
    }
}
