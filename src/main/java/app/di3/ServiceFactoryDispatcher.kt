/*
 * Builds one of several objects from two untyped arguments, with the constructor-time index
 * choosing the branch. Indices 0 to 3 resolve dependencies from a Kodein DirectDI, and index 1
 * builds the onboarding view model from an ArgumentHolder. Index 4 adds a coroutine context
 * element to an accumulated context, index 5 compares its two arguments, and any higher index only
 * checks its argument types and returns Unit.
 */
package app.di3

import org.kodein.di.DirectDI
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.access.AccessManager
import app.di2.ArgumentHolder
import domain.repository.StoreFlows
import app.onboarding.UpdateOnboardingRevisionUseCase
import data.usermodel.repository.ContentLanguageFilterFlow
import app.variable.VariableScope
import appcontext.ContextHolder
import components.StatelessService
import app.events3.MessageChannel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CopyableThreadContextElement
import onboarding.OnboardingViewModelImpl
import onboarding3.OnboardingScreenLink
import org.kodein.di.DirectDIAware
import org.kodein.di.instance
import presentation.feature.navigation.NavigationEvent
import dravetra.ContentLanguageReleaseProcessor
import galtevio.ResourcesFlow
import galtevio.ResourcesRepository

class ServiceFactoryDispatcher(val index: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        return when (index) {
            0 -> run {
                val di = p1 as DirectDI
                val dependency = di.instance<ContentLanguageFilterFlow>()
                ContentLanguageReleaseProcessor(dependency)
            }
            1 -> run {
                val di = p1 as DirectDIAware
                val x = p2 as ArgumentHolder
                PresentationDiModule.presentationModule
                // Position 0 must be an OnboardingScreenLink; position 1 may be a Bundle, a
                // NavigationEvent or null.
                val screenLink = x.get(0) as OnboardingScreenLink
                val arg = x.get(1)
                val application = di.instance<Application>()
                val storeFlows = di.instance<StoreFlows>()
                val accessManager = di.instance<AccessManager>(tag = "access_manager")
                val resourcesFlow = di.instance<ResourcesFlow>()
                val resourcesRepository = di.instance<ResourcesRepository>()
                // A Bundle maps to null and a NavigationEvent passes through. Null also gives
                // null, and any other value fails the check with IllegalStateException.
                val navigationEvent = when (arg) {
                    is Bundle -> null
                    is NavigationEvent -> arg
                    else -> {
                        check(arg == null) {
                            "The navigation intent must be NavigationIntent.".toString()
                        }
                        null
                    }
                }
                val messageChannel = di.instance<MessageChannel>()
                val variableScope = di.instance<VariableScope>()
                val updateRevision = di.instance<UpdateOnboardingRevisionUseCase>()
                val a = OnboardingViewModelImpl(
                    application,
                    screenLink,
                    storeFlows,
                    accessManager,
                    resourcesFlow,
                    resourcesRepository,
                    navigationEvent,
                    messageChannel,
                    updateRevision,
                    variableScope
                )
                a
            }
            2 -> run {
                p1 as DirectDI
                StatelessService()
            }
            3 -> run {
                val di = p1 as DirectDI
                // Declaring the value as Context means ContextHolder receives the application
                // through its Context type.
                val application: Context = di.instance<Application>()
                ContextHolder(application)
            }
            4 -> run {
                // The first argument is the context built so far and the second is the element to
                // add, so repeated calls build up a context one element at a time.
                val x = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                // Copyable elements are added as their child copy.
                if (element is CopyableThreadContextElement<*>) x.plus(element.copyForChild()) else x.plus(element)
            }
            5 -> run {
                // Equality uses equals, so two nulls compare as true.
                p1 == p2
            }
            else -> run {
                // Both casts throw on a wrong type, and the result is Unit whenever they pass.
                p1 as String
                p2 as Boolean
                Unit
            }
        }
    }
}
