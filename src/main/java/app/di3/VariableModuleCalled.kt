/*
 * Declares the "variable" dependency-injection module, whose bindings come from a
 * KodeinBindingFactory built with argument 14. It also declares TypeReference subclasses, each
 * capturing one generic type so that type can be named in container lookups. The file-level
 * suppressions let this code reach declarations the compiler would otherwise hide from it. Because
 * VariableModule is an object, the module is created once, on first access.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.access.AccessPurchaseManager
import app.content2.LinkedResourcesSupplier
import app.core.value.ClientOs
import app.onboarding.OnboardingFlowUseCase
import app.onboarding.OnboardingRevisionFlowUseCase
import app.session.SessionMode
import app.session.SessionOrigin
import app.session.SessionSource
import app.session.SessionState
import app.session.TypeRef
import data.usermodel.repository.ContentLanguageFilterFlow
import app.variable.MutableVariable
import app.variable.VariableScope
import arrow.core.Either
import domain.repository.ConfigRepository
import domain.repository.DeviceStateRepository
import domain.repository.KeyValueStore
import domain.repository.PreferencesRepository
import domain.repository.SyncRepository
import kotlinx.coroutines.flow.Flow
import org.kodein.di.DI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.TypeReference
import predicate.Rewriter
import serialmodule.ModuleBuilder
import predicate.Rewriter as SerializerCache
import serialmodule.SerializerProvider

object VariableModule {
    /**
     * The factory is cast to a builder function. The generic part of that cast is unchecked at
     * runtime, so only a value that is not a one-argument function fails, with ClassCastException,
     * when VariableModule first initializes.
     */
    val variableBinding = DI.Module("variable", init = KodeinBindingFactory(14) as DI.Builder.() -> Unit)

    /**
     * Each subclass records its generic argument in its superclass, which survives erasure, so
     * superType yields the full type for DI lookups.
     */
    class VariableTypeToken11 : TypeReference<VariableScope>()
    class VariableTypeToken12 : TypeReference<Rewriter>()
    /**
     * SerializerCache is an import alias of predicate.Rewriter, so this token resolves to the same
     * type as VariableTypeToken12.
     */
    class VariableTypeToken13 : TypeReference<SerializerCache>()
    class VariableTypeToken14 : TypeReference<ModuleBuilder>()
    class VariableTypeToken15 : TypeReference<SerializerProvider>()
    class VariableTypeToken16 : TypeReference<ClientOs>()
    class VariableTypeToken17 : TypeReference<DeviceStateRepository>()
    class VariableTypeToken18 : TypeReference<KeyValueStore>()
    class VariableTypeToken19 : TypeReference<ConfigRepository>()
    /**
     * Same type as VariableTypeToken16; the two classes differ but resolve to the identical type.
     */
    class VariableTypeToken1A : TypeReference<ClientOs>()
    class VariableTypeToken1B : TypeReference<OnboardingRevisionFlowUseCase>()
    class VariableTypeToken1C : TypeReference<ContentLanguageFilterFlow>()
    class VariableTypeToken1D : TypeReference<SessionSource>()
    class VariableTypeToken1E : TypeReference<TypeRef>()
    /**
     * Same type as VariableTypeToken1D, and 1G matches 1E; each pair resolves to one type.
     */
    class VariableTypeToken1F : TypeReference<SessionSource>()
    class VariableTypeToken1G : TypeReference<TypeRef>()
    class VariableTypeToken1H : TypeReference<SessionMode>()
    class VariableTypeToken1I : TypeReference<SessionOrigin>()
    class VariableTypeToken1J : TypeReference<SessionState>()
    class VariableTypeToken1K : TypeReference<SyncRepository>()
    class VariableTypeToken1L : TypeReference<PreferencesRepository>()
    class VariableTypeToken1M : TypeReference<AccessPurchaseManager>()
    class VariableTypeToken1N : TypeReference<LinkedResourcesSupplier>()
    class VariableTypeToken1O : TypeReference<OnboardingFlowUseCase>()
}
