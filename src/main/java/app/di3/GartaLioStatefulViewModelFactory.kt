package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import org.kodein.di.DirectDI as KodeinBuilder

// Adapts a plain definition to the stateful signature; the saved state is not passed on.
internal class GartaLioStatefulViewModelFactory<out VM : ViewModel>(
    private val block: KodeinBuilder.(ArgumentHolder) -> VM
) : (KodeinBuilder, Parcelable, ArgumentHolder) -> VM {
    /**
     * The block runs with the builder as receiver. Only the argument holder reaches it, so the
     * state can be any Parcelable.
     */
    override fun invoke(scope: KodeinBuilder, state: Parcelable, args: ArgumentHolder): VM = scope.block(args)
}
