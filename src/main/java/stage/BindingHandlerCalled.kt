package stage

import android.view.View
import app.model.PostProcessing
import databinding.FragmentEcommerceLoginBinding as PasswordBinding

/** Binds a screen's view to a value; [id] selects the binding. */
class BindingHandler(private val binding: Any, private val id: Int) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? {
        // id fixes the expected types of binding and p; a mismatch throws ClassCastException.
        return when (id) {
            8 -> {
                val passwordBinding = binding as PasswordBinding
                val template = p as PostProcessing?
                passwordBinding.errorBtn.template = template
                // The error button is shown only while a template exists.
                passwordBinding.errorBtn.visibility = if (template != null) View.VISIBLE else View.GONE
                Unit
            }
            // The kinds that nothing constructs stand in BindingHandler.kt, out of the build.
            else -> throw IllegalArgumentException("BindingHandler kind $id")
        }
    }
}
