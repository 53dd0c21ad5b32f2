package app.di3

import effect.player.EffectPlayer
import effect.player.EffectPlayerImpl
import effect.player.MusicPlayerImpl
import effect.player.PlayerClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import presentation.orientation.OrientationManager
import presentation.feature.windowmanager.WindowManager
import app.permission.PermissionManager
import app.permission.flow.PermissionManagerImpl
import presentation.feature.windowmanager.WindowManagerImpl
import app.settings.ForceLandscapeModeFlowUseCase
import app.settings.SoundMusicEnabledFlowUseCase
import presentation.orientation.OrientationManagerImpl

/**
 * The activity-wide players and the orientation lock (the types of ManagerTypeTokenN, O and R):
 * one music player and one effect player that CoreActivity's sound fragments play and every screen
 * hands its links to (MusicPlayerApi / EffectPlayerApi), and the orientation manager that
 * MediaboxActivity and its fragments share. Singletons, so all of them reach the same instance.
 * The module list (LambdaDispatcher 5) imports it in its logUploadModule place (see log-di.md).
 */
val playersModule = DI.Module("players") {
    // The music plays while the "sound music" setting is not switched off.
    bind<SoundMusicEnabledFlowUseCase>() with singleton { SoundMusicEnabledFlowUseCase(instance()) }
    bind<PlayerClient>() with singleton { MusicPlayerImpl(instance(), instance()) }
    bind<EffectPlayer>() with singleton { EffectPlayerImpl(instance(), instance()) }
    // The orientation manager follows the "force landscape" setting.
    bind<ForceLandscapeModeFlowUseCase>() with singleton { ForceLandscapeModeFlowUseCase(instance()) }
    bind<OrientationManager>() with singleton { OrientationManagerImpl(instance()) }
    // The app's window state (system bars' visibility) that the activity's window delegate follows.
    bind<WindowManager>() with singleton { WindowManagerImpl() }
    // The runtime permissions that the activity's permission delegate asks for.
    bind<PermissionManager>() with singleton { PermissionManagerImpl(instance()) }
}
