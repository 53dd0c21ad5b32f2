/*
 * A fragment-bound callback whose behavior is fixed by mode. Mode 0 casts the request to a web
 * screen, opens its URL through the owner and returns Unit. Any other mode expects a binding
 * context and returns the owner's view model, resolved through Kodein with parameters built from
 * the owner.
 */
package app.talmeno

import app.web.WebScreen
import app.di.BindingContext
import app.di2.ViewModelParams
import app.di2.ViewModelParamsProvider
import app.di2.openFragmentUrl
import org.kodein.di.instance

internal class ScreenBindingFunction(private val owner: TalmeNoFragment, private val mode: Int) :
    Function1<Any, Any> {
    override fun invoke(request: Any): Any = when (mode) {
        0 -> {
            with(owner) { openFragmentUrl((request as WebScreen).url) }
            Unit
        }
        else -> {
            request as BindingContext
            val viewModel: TalmeNoViewModel by owner.instance<ViewModelParams, TalmeNoViewModel>(
                fArg = { ViewModelParamsProvider({ owner }, arrayOf())() as ViewModelParams }
            )
            viewModel
        }
    }

}
