/*
 * Applied to a DI builder, this registers a Kodein provider binding of ViewModel tagged for
 * GridViewModelImpl. Each retrieval is built by GridViewModelProvider, which restores any
 * GridViewModelState saved under tag.
 */
package app.di3

import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.grid.flow.GridViewModelImpl
import app.grid.flow.GridViewModelState
import org.kodein.di.DI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Provider
import org.kodein.type.generic

class ViewModelCreatorBeta(
    val kodein: Any,
    val factory: (NoArgBindingDI<Any>, GridViewModelState?, ArgumentHolder) -> ViewModel,
    val tag: String,
    val scopeRef: ViewModelParams
) : (DI.Builder) -> Unit {
    /**
     * The bound type is ViewModel with a class-derived tag, so lookups need that tag. The provider
     * reports GridViewModelImpl as the type it creates.
     */
    override fun invoke(builder: DI.Builder) = builder.Bind(
        generic<ViewModel>(),
        BindingTags.tagFor(kodein, builder, null, GridViewModelImpl::class.java),
        null
    ) with Provider(
        builder.contextType, generic<GridViewModelImpl>(),
        GridViewModelProvider(factory, tag, scopeRef)
    )

}
