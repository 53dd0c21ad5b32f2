package app.promocode

import androidx.fragment.app.l_2
import app.di2.Factory
import app.model.ParcelableFlag
import kotlin.reflect.KClass

class FragmentTypeMapper() : Factory<Any, KClass<out l_2>> {
  /**
   * A ParcelableFlag maps to PromoCodeFragment; any other value yields null.
   */
  override fun create(value: Any): KClass<out l_2>? {
    return when (value) {
      is ParcelableFlag -> {
        PromoCodeFragment::class
      }
      else -> null
    }
  }
}
