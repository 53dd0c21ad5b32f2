package app.di.analytics

import app.di5.DependencyProvider
import org.kodein.di.DI

/**
 * Each access builds a new Module instance named "analytics"; its body imports "analytics_impl"
 * (DependencyProvider kind 10), as "wellbeing" does with its own bindings.
 */
val DI.BindBuilder<*>.analyticsModule: DI.Module
    get() = DI.Module("analytics", init = DependencyProvider(10) as DI.Builder.() -> Unit)
