/*
 * Builds a view model from a Kodein DirectDI resolver, a restored state object and an arguments
 * holder, picking the class by kind. Each dependency is fetched with resolver().instance using a
 * token taken from a TypeReference subclass's superType, paired with the raw class, and no tag.
 * The result is returned as Any, so the caller must cast it to the view model type it expects.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di4

import android.app.Application
import app.di2.ArgumentHolder
import app.events3.MessageChannel
import app.feature.FeatureViewModel
import app.feature.FeatureViewModelState
import app.feature.data.FeatureRepository
import app.feature.di.FeatureApplicationType
import app.feature.di.FeatureInteractorType
import app.feature.di.FeatureMessageChannelType
import app.feature.di.FeatureRepositoryType
import app.feature.di.FeatureServiceType
import app.feature.domain.FeatureInteractor
import app.feature.service.FeatureService
import app.file.repository.FileRepository
import org.kodein.di.DirectDI as KodeinBuilder
import link.LinkSource
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import unity.player.PlayerUnityViewModelImpl
import unity.player.PlayerUnityViewModelState
import unity.usecase.GetUnityUseCase

// kind 0 builds the Unity player view model, any other value the feature view model
class StatefulViewModelFactory(val kind: Int) : (KodeinBuilder, Any?, ArgumentHolder) -> Any {
    /**
     * Called by ViewModelCreator with its scope, the restored state and the params' arguments; if
     * any binding is missing, the resolver throws before a view model is constructed.
     */
    override fun invoke(builder: KodeinBuilder, state: Any?, arguments: ArgumentHolder): Any {
        return when (kind) {
            0 -> {
                // A null state passes this cast and the view model starts fresh; a non-null state
                // of another type throws ClassCastException.
                val playerState = state as PlayerUnityViewModelState?
                val getUnityUseCase = builder.resolver().instance(
                    GenericJVMTypeTokenDelegate(typeToken(UserRepositoryType().superType) as JVMTypeToken<GetUnityUseCase>, GetUnityUseCase::class.java),
                    null
                ) as GetUnityUseCase
                // Each token class is picked by its TypeReference argument, here MessageChannel,
                // not by its name; NetworkClientType is the one whose argument matches.
                val messageChannel = builder.resolver().instance(
                    GenericJVMTypeTokenDelegate(typeToken(NetworkClientType().superType) as JVMTypeToken<MessageChannel>, MessageChannel::class.java),
                    null
                ) as MessageChannel
                // AnalyticsTrackerType is used because its type argument is FileRepository.
                val fileRepository = builder.resolver().instance(
                    GenericJVMTypeTokenDelegate(typeToken(AnalyticsTrackerType().superType) as JVMTypeToken<FileRepository>, FileRepository::class.java),
                    null
                ) as FileRepository
                // LoggerType is used because its type argument is LinkSource.
                val linkSource = builder.resolver().instance(
                    GenericJVMTypeTokenDelegate(typeToken(LoggerType().superType) as JVMTypeToken<LinkSource>, LinkSource::class.java),
                    null
                ) as LinkSource
                // The argument order follows the constructor, not the lookup order: the message
                // channel was fetched second but is passed fourth.
                PlayerUnityViewModelImpl(getUnityUseCase, fileRepository, linkSource, messageChannel, playerState)
            }
            else -> {
                // The same cast rule applies here: null means no saved state, and any other
                // non-FeatureViewModelState object throws.
                val featureState = state as FeatureViewModelState?
                val application = builder.resolver().instance(
                    GenericJVMTypeTokenDelegate(typeToken(FeatureApplicationType().superType) as JVMTypeToken<Application>, Application::class.java),
                    null
                ) as Application
                // Each feature dependency is looked up through a token class from the feature's
                // own di package.
                val featureRepository = builder.resolver().instance(
                    GenericJVMTypeTokenDelegate(typeToken(FeatureRepositoryType().superType) as JVMTypeToken<FeatureRepository>, FeatureRepository::class.java),
                    null
                ) as FeatureRepository
                val featureInteractor = builder.resolver().instance(
                    GenericJVMTypeTokenDelegate(typeToken(FeatureInteractorType().superType) as JVMTypeToken<FeatureInteractor>, FeatureInteractor::class.java),
                    null
                ) as FeatureInteractor
                val featureService = builder.resolver().instance(
                    GenericJVMTypeTokenDelegate(typeToken(FeatureServiceType().superType) as JVMTypeToken<FeatureService>, FeatureService::class.java),
                    null
                ) as FeatureService
                val messageChannel = builder.resolver().instance(
                    GenericJVMTypeTokenDelegate(typeToken(FeatureMessageChannelType().superType) as JVMTypeToken<MessageChannel>, MessageChannel::class.java),
                    null
                ) as MessageChannel
                // The lookups ran as application, repository, interactor, service, channel, but
                // the service is passed before the interactor to match the constructor.
                FeatureViewModel(application, featureRepository, featureService, featureInteractor, messageChannel, featureState)
            }
        }
    }
}
