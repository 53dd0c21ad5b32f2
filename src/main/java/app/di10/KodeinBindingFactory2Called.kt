/*
 * Turns one id into one DI creator for the analytics and platform-header bindings. Each provider
 * branch takes the DirectDI that Kodein hands a creator and pulls its dependencies by type through
 * directDI.Instance, using the "client_os" tag where a ClientOs is needed, while sets of
 * processors and trackers come from AllInstances. Id 8 differs: it receives a DI.Builder and
 * imports three modules instead of returning an instance. Ids 5, 6 and 7 build their objects from
 * the same three inputs (the opt-out state, PreProcessDataAnalytics and every bound
 * AnalyticsTracker), so PreProcessDataAnalytics must be resolvable before any of them runs.
 */
package app.di10

import org.kodein.di.DirectDI
import org.kodein.di.DI
import app.analytics.OptOutErrorHandler as AnalyticsEventPipeline
import app.analytics.AnalyticsReleaseFunction
import app.analytics.PreProcessDataAnalytics
import app.analytics.SendIapProductFlow
import android.app.Application
import android.content.Context
import app.di.analytics.analyticsModule
import app.di8.wellbeingModule
import app.variable.VariableScope
import data.asset_delivery_play.util.KodeinBindingsLambda
import app.domain.AnalyticsOptOutState
import domain.repository.AbTestingRepository
import domain.repository.AnalyticsTracker
import domain.repository.DeviceStateRepository
import org.kodein.type.generic
import domain.usecase.media.ContentHolderFlowProvider
import license.api.LicenseRepository
import app.core.value.ClientOs
import app.io.successIO
import domain.usecase.AppVersionName
import http.feature.PlatformHeaderFeature
import app.analytics2.AnalyticsRepositoryImpl
import acra.PlaybackBreadcrumbLogger

// Several DI binding lambdas merged into one class; id selects which one runs.
class KodeinBindingFactory2(val id: Int) : (Any?) -> Any? {

    /**
     * Returns the built object, or Unit for id 8; any id without a branch throws
     * IllegalArgumentException naming that id.
     */
    override fun invoke(value: Any?): Any? {
        return when (id) {
            // A value of the wrong type for its id fails at the cast below, not inside the
            // provider. The ids that nothing constructs stand in KodeinBindingFactory2Internals.
            4 -> providePreProcessDataAnalytics(value as DirectDI)
            5 -> provideSendIapProductFlow(value as DirectDI)
            6 -> provideAnalyticsReleaseFunction(value as DirectDI)
            7 -> provideAnalyticsEventPipeline(value as DirectDI)
            8 -> configureModule(value as DI.Builder)
            9 -> provideAnalyticsRepository(value as DirectDI)
            11 -> providePlaybackBreadcrumbLogger(value as DirectDI)
            17 -> providePlatformHeaderFeature(value as DirectDI)
            else -> throw IllegalArgumentException("KodeinBindingFactory2 id $id")
        }
    }

    /**
     * Assembles the analytics preprocessor from the Application as a Context and the A/B testing,
     * variable and device-state lookups. The container itself is passed in as the first
     * constructor argument.
     */
    private final fun providePreProcessDataAnalytics(value: DirectDI): PreProcessDataAnalytics {
        val directDI = value.directDI
        val container = value.directDI
        val c = container.Instance(generic<Application>(), null) as Context
        val container2 = value.directDI
        val abTestingRepository = container2.Instance(generic<AbTestingRepository>(), null) as AbTestingRepository
        val container3 = value.directDI
        val variableScope = container3.Instance(generic<VariableScope>(), null) as VariableScope
        val container4 = value.directDI
        val variableRepository = container4.Instance(generic<DeviceStateRepository>(), null) as DeviceStateRepository
        // Every bound Processor is gathered into the last argument, so a newly bound Processor
        // reaches this preprocessor without a change here.
        val processorSource = value.directDI
        // The directDI handed in is value.directDI itself. The Processor argument comes from AllInstances and is
        // passed without a cast, unlike the other dependencies.
        return PreProcessDataAnalytics(directDI, c, abTestingRepository, variableScope, variableRepository, processorSource.AllInstances(generic<PreProcessDataAnalytics.Processor>(), null))
    }

    /**
     * Takes the same three inputs as ids 6 and 7; only the constructed type differs.
     */
    private final fun provideSendIapProductFlow(value: DirectDI): SendIapProductFlow {
        val container = value.directDI
        val optOutFlowUseCase = container.Instance(generic<AnalyticsOptOutState>(), null) as AnalyticsOptOutState
        val container2 = value.directDI
        val preProcessDataAnalytics = container2.Instance(generic<PreProcessDataAnalytics>(), null) as PreProcessDataAnalytics
        // AllInstances gathers every AnalyticsTracker bound in the container, not just one.
        val trackerSource = value.directDI
        return SendIapProductFlow(optOutFlowUseCase, preProcessDataAnalytics, trackerSource.AllInstances(generic<AnalyticsTracker>(), null))
    }

    private final fun provideAnalyticsReleaseFunction(value: DirectDI): AnalyticsReleaseFunction {
        val container = value.directDI
        val optOutFlowUseCase = container.Instance(generic<AnalyticsOptOutState>(), null) as AnalyticsOptOutState
        val container2 = value.directDI
        val preProcessDataAnalytics = container2.Instance(generic<PreProcessDataAnalytics>(), null) as PreProcessDataAnalytics
        val trackerSource = value.directDI
        return AnalyticsReleaseFunction(optOutFlowUseCase, preProcessDataAnalytics, trackerSource.AllInstances(generic<AnalyticsTracker>(), null))
    }

    /**
     * AnalyticsEventPipeline is the import alias of OptOutErrorHandler, so this id builds an
     * OptOutErrorHandler.
     */
    private final fun provideAnalyticsEventPipeline(value: DirectDI): AnalyticsEventPipeline {
        val container = value.directDI
        val optOutFlowUseCase = container.Instance(generic<AnalyticsOptOutState>(), null) as AnalyticsOptOutState
        val container2 = value.directDI
        val preProcessDataAnalytics = container2.Instance(generic<PreProcessDataAnalytics>(), null) as PreProcessDataAnalytics
        val trackerSource = value.directDI
        return AnalyticsEventPipeline(optOutFlowUseCase, preProcessDataAnalytics, trackerSource.AllInstances(generic<AnalyticsTracker>(), null))
    }

    /**
     * Imports into the builder that is being configured. The false argument is Kodein's
     * allowOverride flag, so an imported binding that repeats an existing one is rejected rather
     * than replacing it.
     */
    private final fun configureModule(value: DI.Builder): Unit {
        value.import(value.analyticsModule, false)
        value.import(value.wellbeingModule, false)
        // The analyticsMediabox_impl body is KodeinBindingsLambda kind 8, cast to the
        // builder-receiver lambda type that DI.Module expects.
        value.import(DI.Module("analyticsMediabox_impl", init = KodeinBindingsLambda(8) as DI.Builder.() -> Unit), false)
        return Unit
    }

    private final fun provideAnalyticsRepository(value: DirectDI): AnalyticsRepositoryImpl {
        val container = value.directDI
        val c = container.Instance(generic<Application>(), null) as Context
        val container2 = value.directDI
        // Looks up the ClientOs bound under the "client_os" tag; an untagged lookup would search
        // for a different binding.
        val clientOs = container2.Instance(generic<ClientOs>(), "client_os") as ClientOs
        val container3 = value.directDI
        // ContentHolderFlowProvider is passed without a cast, as Instance's inferred type.
        return AnalyticsRepositoryImpl(
            c, clientOs, container3.Instance(generic<LicenseRepository>(), null) as LicenseRepository,
            value.directDI.Instance(generic<ContentHolderFlowProvider>(), null),
        )
    }

    /**
     * Needs nothing from the container; the argument is ignored.
     */
    private final fun providePlaybackBreadcrumbLogger(value: DirectDI): PlaybackBreadcrumbLogger {
        return PlaybackBreadcrumbLogger()
    }


    private final fun providePlatformHeaderFeature(value: DirectDI): PlatformHeaderFeature {
        // The header value is the enum's string, so ClientOs.ANDROID gives "android", wrapped by
        // successIO as an IO that returns it.
        val simpleEffect = successIO((value.directDI.Instance(generic<ClientOs>(), "client_os") as ClientOs).value)
        // The version name is read from AppVersionName when this feature is created and passed in
        // as a plain string.
        return PlatformHeaderFeature(simpleEffect, (value.directDI.Instance(generic<AppVersionName>(), null) as AppVersionName).versionName)
    }
}
