package app.di3

import org.kodein.di.DirectDI
import serialization.JsonMode

/**
 * Binding creators selected by [index]. 24: the serializer module's own JsonMode (BindingFactory2 22
 * binds it by provider), the default mode; the module list (LambdaDispatcher 5) binds LENIENT over it.
 */
class QueueFactory(private val index: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (index) {
        24 -> {
            p1 as DirectDI
            JsonMode.DEFAULT
        }
        else -> throw IllegalArgumentException("QueueFactory index $index")
    }
}
