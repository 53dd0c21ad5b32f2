/*
 * Builds a BookmarkButtonComponentImpl in the FlowProvider's scope from a button flow, an
 * availability flow and a sound player. The defaults variant supplies a fresh user-mode sink that
 * starts at false and, unless one is given, an availability flow that always emits true.
 */
package app.navigation

import android.app.Application
import app.effect.toIoEffect
import app.flow3.DeviceClassifier
import app.model.Button
import app.sound.SoundEffectPlayer
import app.viewmodel.FlowProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf

fun FlowProvider.createBookmarkButtonComponent(
    context: Application,
    isBookmarkModeEnabledByUserSink: MutableStateFlow<Boolean>,
    buttonFlow: Flow<Button>,
    existsFlow: Flow<Boolean>,
    soundEffectPlayer: SoundEffectPlayer,
): BookmarkButtonComponentImpl {
    // On a television the availability flow is a single false, so the component's button is null
    // and it is never enabled, whatever existsFlow says.
    val isBookmarkEnabledFlow = if (DeviceClassifier.isTelevision(context)) {
        flowOf(false)
    } else {
        existsFlow
    }

    val soundEffectFlow = BookmarkButtonFlowMapper(buttonFlow.toIoEffect())

    return BookmarkButtonComponentImpl(
        scope = this,
        isBookmarkModeEnabledByUserSink = isBookmarkModeEnabledByUserSink,
        buttonFlow = buttonFlow,
        existsFlow = isBookmarkEnabledFlow,
        playSoundEffect = { BookmarkButtonSoundEffectCoroutine(soundEffectFlow, soundEffectPlayer)() },
    )
}

fun FlowProvider.createBookmarkButtonComponentDefaults(
    application: Application,
    buttonFlow: Flow<Button>,
    existsFlow: Flow<Boolean> = flowOf(true),
    soundEffectPlayer: SoundEffectPlayer,
): BookmarkButtonComponentImpl {
    return createBookmarkButtonComponent(
        context = application,
        isBookmarkModeEnabledByUserSink = MutableStateFlow(false),
        buttonFlow = buttonFlow,
        existsFlow = existsFlow,
        soundEffectPlayer = soundEffectPlayer,
    )
}
