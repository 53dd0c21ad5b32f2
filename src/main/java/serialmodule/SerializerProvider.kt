package serialmodule

import app.variable.MutableVariable

/**
 * A variable factory: the variable behind [key], or null when this factory does not know the key
 * (the root variable scope asks each bound factory in turn).
 */
fun interface SerializerProvider {
    operator fun invoke(key: String): MutableVariable<*>?
}
