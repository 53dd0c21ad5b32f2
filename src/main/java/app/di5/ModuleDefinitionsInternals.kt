/*
 * Adds analytics singletons to a Kodein DI.Builder through one extension function that runs inside
 * a module body. Kodein calls each creator on first retrieval and keeps that instance. Some
 * creators are index-selected function objects cast to the receiver-lambda type; the rest call
 * constructors that resolve their arguments from the same container.
 */
package app.di5

import android.app.Application
import app.analytics.ButtonClickAnalyticsFlow
import app.analytics.CacheSizeAnalyticsFlow
import app.analytics.GenericAnalyticsFlow
import app.analytics.OptOutFlowMapper
import app.analytics.ScrollEventAnalyticsFlow
import app.analytics.SendButtonClickAnalytics
import app.analytics.SendReleaseBookmarkClickAnalytics
import app.analytics.SimpleAnalyticsFlow
import app.analytics.TombstoneSendFactory
import app.di10.BindingFactory
import app.di10.BindingProvider
import org.kodein.di.DI
import org.kodein.di.allInstances
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * The "analytics_impl" bindings (ModuleDefinitions 9) of senders whose classes are not built yet (their sends are
 * R8 kinds standing nowhere, or the classes stand nowhere); nothing built reads them. Each line goes back into
 * ModuleDefinitions.analyticsBindings, in this order, when its class joins.
 */
@Suppress("UNCHECKED_CAST")
internal fun DI.Builder.analyticsBindingsWaiting() {
        bind<SendButtonClickAnalytics>() with singleton(creator = DependencyProvider(14) as NoArgBindingDI<Any>.() -> SendButtonClickAnalytics)
        // The last argument is a list of every instance bound to the parameter's element type,
        // gathered when this singleton is first built.
        bind<ButtonClickAnalyticsFlow>() with singleton { ButtonClickAnalyticsFlow(instance(), instance(), instance(), allInstances()) }
        bind<CacheSizeAnalyticsFlow>() with singleton { CacheSizeAnalyticsFlow(instance(), instance(), allInstances()) }
        bind<GenericAnalyticsFlow>() with singleton { GenericAnalyticsFlow(instance(), instance(), allInstances()) }
        // The cast only checks that the object is a Function1, so a creator of the wrong result
        // type fails when this binding is first resolved, not here.
        bind<OptOutFlowMapper>() with singleton(creator = BindingProvider(9) as NoArgBindingDI<Any>.() -> OptOutFlowMapper)
        bind<SendReleaseBookmarkClickAnalytics>() with singleton(creator = BindingFactory(8) as NoArgBindingDI<Any>.() -> SendReleaseBookmarkClickAnalytics)
        bind<SimpleAnalyticsFlow>() with singleton { SimpleAnalyticsFlow(instance(), instance(), allInstances()) }
        bind<ScrollEventAnalyticsFlow>() with singleton { ScrollEventAnalyticsFlow(instance(), instance(), allInstances()) }
        bind<TombstoneSendFactory>() with singleton { TombstoneSendFactory(instance<Application>(), instance(), instance(), instance(), allInstances()) }
}
