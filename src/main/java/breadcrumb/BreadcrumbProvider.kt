/*
 * Supplies the stored breadcrumb value on demand, reading it from the repository on every call.
 */
package breadcrumb

import app.io.EffectMapContinuation as Value
import domain.repository.ConfigStore

public class BreadcrumbProvider(private val breadcrumbRepository: ConfigStore) : () -> Value? {

    override fun invoke(): Value? {
        return breadcrumbRepository.get()
    }
}
