/*
 * Returns the PromoCodeFragment class when given a ParcelableFlag, and null for any other value.
 */
package app.promocode

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.model.ParcelableFlag
import kotlin.reflect.KClass

class FragmentTypeMapper() : Factory<Any, KClass<out Fragment>> {
  override fun create(value: Any): KClass<out Fragment>? {
    return when (value) {
      is ParcelableFlag -> {
        PromoCodeFragment::class
      }
      else -> null
    }
  }
}
