/*
 * Builds a TalmeNoViewModelImpl by resolving each dependency from the scope's directDI and passing
 * along the link argument and the optional saved navigation state.
 */
package app.talmeno

import android.app.Application
import arrow.core.partially1
import app.sollerix.SharedStyleFlowProvider
import app.di2.ArgumentHolder
import domain.repository.StoreFlows as AssetsRepository
import domain.repository.DeviceStateRepository
import navigation.NavigationStateParcelable
import org.kodein.di.DirectDIAware
import org.kodein.di.instance
import presentation.feature.navigation.MessageHub
import galtevio.ResourcesFlow
import link.Link
import screenmodel.getScreenModelIo
import app.variable.VariableScope

/**
 * Adapts the DI scope, navigation state and screen arguments into a TalmeNoViewModelImpl, in
 * the shape TalmeNoViewModelProvider takes as its creator.
 */
class TalmeNoViewModelFactory () :
        Function3<DirectDIAware, NavigationStateParcelable?, ArgumentHolder, TalmeNoViewModelImpl> {
    /**
     * Each call resolves new dependency lookups from the given scope. A null param means no saved
     * navigation state, and it is passed straight through as session.
     */
    override fun invoke(scope: DirectDIAware, param: NavigationStateParcelable?, arguments: ArgumentHolder): TalmeNoViewModelImpl {

        // The argument at index 0 must be a Link, because the declared type fixes the type that
        // getArgument returns.
        val link: Link = arguments.getArgument(0)
        // screenModelIo is getScreenModelIo with its first parameter fixed to an AssetsRepository,
        // which is resolved a second time, separately from assetRepo.
        return TalmeNoViewModelImpl(
                application = scope.directDI.instance<Application>(),
                talmeNoLink = link,
                assetRepo = scope.directDI.instance<AssetsRepository>(),
                talmeNoRepo = scope.directDI.instance<DeviceStateRepository>(),
                configuration = scope.directDI.instance<VariableScope>(),
                navViewModel = scope.directDI.instance<MessageHub>(),
                talmeNoUseCase = scope.directDI.instance<SharedStyleFlowProvider>(),
                appGraphLoader = scope.directDI.instance<ResourcesFlow>(),
                screenModelIo = ::getScreenModelIo.partially1(scope.directDI.instance<AssetsRepository>()),
                session = param)
    }
}
