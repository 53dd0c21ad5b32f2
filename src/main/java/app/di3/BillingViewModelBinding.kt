package app.di3

import android.os.Parcelable
import app.di.ViewModelArgs
import app.di2.ViewModelParams
import app.viewmodel.CoreViewModel
import org.kodein.type.generic

class BillingViewModelBinding(
  val kodein: Ie.b_2,
  val factory: (Ie.r_2<*>, Parcelable?, ViewModelArgs) -> androidx.lifecycle.b0_2,
  val key: String,
  val scope: ViewModelParams
) : (Fe.b2_2.e_2) -> Unit {
  override fun invoke(diAware: Fe.b2_2.e_2) {
    // The tag is derived from the CoreViewModel class, not from key, so every binding built here
    // shares that tag.
    val tag = ModuleRef.tagFor(kodein, diAware, null, 6, CoreViewModel::class.java)
    diAware.k(generic<androidx.lifecycle.b0_2>(), tag, null).a(
      Ie.v_2(
        diAware.a(),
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
