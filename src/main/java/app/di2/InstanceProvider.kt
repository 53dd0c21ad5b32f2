package app.di2

import org.kodein.di.DIAware

/**
 * Returns the same instance on every call; nothing is created lazily.
 */
internal class InstanceProvider(private val instance: DIAware) : () -> Any {

    override fun invoke(): Any = instance
}
