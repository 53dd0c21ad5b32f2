/*
 * Wraps one fixed instance as a function that returns that same object on every call.
 */
package app.di2

internal class InstanceProvider<T : Any>(private val instance: T) : () -> T {

    override fun invoke(): T = instance
}
