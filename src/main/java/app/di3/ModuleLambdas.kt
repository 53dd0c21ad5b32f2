package app.di3

import app.startup.SharedPrefsCacheFactory

/**
 * Module and binding bodies selected by [index]. 27: the CacheFactory of ss::obvetix (KodeinBindingFactory 23).
 */
class ModuleLambdas(private val index: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (index) {
        27 -> SharedPrefsCacheFactory()
        else -> throw IllegalArgumentException("ModuleLambdas index $index")
    }
}
