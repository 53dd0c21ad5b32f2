/*
 * Appends the result of fetchProviders to the "paymentProviders" list in the resolver map. If that
 * key is absent or holds no List, the list starts empty.
 */
package app.paymentproviders

import kotlinx.collections.immutable.PersistentMap
import resolver.api.TemplateResolver

abstract class PaymentProvidersInjector: TemplateResolver {

    abstract  suspend fun fetchProviders():Any

    final override suspend fun resolve(r: PersistentMap<String, Any?>): PersistentMap<String, Any?> {
        val providers = (r["paymentProviders"] as? List<Any> ?: emptyList()).toMutableList()
        providers.add(fetchProviders())
        return r.put("paymentProviders", providers)
    }
}
