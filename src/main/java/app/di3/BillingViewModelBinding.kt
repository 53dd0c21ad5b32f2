/*
 * Registers a provider binding under the ViewModel type on a Kodein main builder, using the tag
 * from ModuleRef.tagFor. Instances come from a ViewModelBindingFactory built from this object's
 * factory, key and scope.
 */
package app.di3

import android.os.Parcelable
import app.di.ViewModelArgs
import app.di2.ViewModelParams
import app.viewmodel.CoreViewModel
import org.kodein.type.generic

class BillingViewModelBinding(
  val kodein: Any,
  val factory: (org.kodein.di.DirectDI, Parcelable?, ViewModelArgs) -> androidx.lifecycle.ViewModel,
  val key: String,
  val scope: ViewModelParams
) : (org.kodein.di.DI.MainBuilder) -> Unit {
  override fun invoke(diAware: org.kodein.di.DI.MainBuilder) {
    val tag = ModuleRef.tagFor(kodein, diAware, null, 6, CoreViewModel::class.java)
    // The binding is declared for the general ViewModel type, while the provider reports
    // CoreViewModel as the type it creates. As a Kodein provider, it runs the factory again on
    // every retrieval.
    diAware.Bind(generic<androidx.lifecycle.ViewModel>(), tag, null).with(
      org.kodein.di.bindings.Provider(
        diAware.contextType,
        generic<CoreViewModel>(),
        ViewModelBindingFactory(
          factory = factory,
          key = key,
          scope = scope,
        )
      )
    )
  }
}
