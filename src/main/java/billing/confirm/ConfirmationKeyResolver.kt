/*
 * Maps any ParcelableMarker argument to ConfirmationFragment and any other argument, null
 * included, to null.
 */
package billing.confirm

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.model.ParcelableMarker
import kotlin.reflect.KClass

class ConfirmationKeyResolver : Factory<Any?, KClass<out Fragment>?> {
    override fun create(arg: Any?): KClass<out Fragment>? {
        if (arg !is ParcelableMarker) return null
        return ConfirmationFragment::class
    }
}
