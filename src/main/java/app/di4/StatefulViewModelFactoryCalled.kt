/*
 * Builds the Unity player view model from a DI container, an optional saved state and an argument
 * holder; kind 0 is the only value that builds anything, and every other kind throws
 * IllegalArgumentException. Each of the four dependencies is fetched untagged, with a null tag.
 * Its type token is the superType of a helper type, wrapped together with the expected class, and
 * the result is cast to that class.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di4

import app.di2.ArgumentHolder
import app.events3.MessageChannel
import app.file.repository.FileRepository
import org.kodein.di.DirectDI as KodeinBuilder
import link.LinkSource
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import unity.player.PlayerUnityViewModelImpl
import unity.player.PlayerUnityViewModelState
import unity.usecase.GetUnityUseCase

// kind 0 builds the Unity player view model (ss::presentation binds it). The feature view model of
// the other kinds (app.feature, another version) stands in StatefulViewModelFactory.kt, out of the build.
class StatefulViewModelFactory(val kind: Int) : (KodeinBuilder, Any?, ArgumentHolder) -> Any {
    override fun invoke(builder: KodeinBuilder, state: Any?, arguments: ArgumentHolder): Any {
        return when (kind) {
            0 -> {
                // The cast allows null, so a missing state passes through to the view model
                // unchanged.
                val playerState = state as PlayerUnityViewModelState?
                val getUnityUseCase = builder.Instance(
                    GenericJVMTypeTokenDelegate(typeToken(UserRepositoryType().superType) as JVMTypeToken<GetUnityUseCase>, GetUnityUseCase::class.java),
                    null
                ) as GetUnityUseCase
                val messageChannel = builder.Instance(
                    GenericJVMTypeTokenDelegate(typeToken(NetworkClientType().superType) as JVMTypeToken<MessageChannel>, MessageChannel::class.java),
                    null
                ) as MessageChannel
                val fileRepository = builder.Instance(
                    GenericJVMTypeTokenDelegate(typeToken(AnalyticsTrackerType().superType) as JVMTypeToken<FileRepository>, FileRepository::class.java),
                    null
                ) as FileRepository
                val linkSource = builder.Instance(
                    GenericJVMTypeTokenDelegate(typeToken(LoggerType().superType) as JVMTypeToken<LinkSource>, LinkSource::class.java),
                    null
                ) as LinkSource
                // The use case, file repository, link source and message channel go in this
                // positional order, which differs from the lookup order above.
                PlayerUnityViewModelImpl(getUnityUseCase, fileRepository, linkSource, messageChannel, playerState)
            }
            else -> throw IllegalArgumentException("StatefulViewModelFactory kind $kind")
        }
    }
}
