package player

import androidx.media3.common.Player
import app.startup.AppHost
import app.startup.ProcessEnd
import domain.repository.PreferencesRepository
import effect.player.EffectPlayer
import effect.player.EffectPlayerFragment
import effect.player.EffectPlayerImpl
import app.flow.EventFlow
import effect.player.EffectPlayerFragment2
import effect.player.MusicPlayerController
import effect.player.PlayerClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

// The sounds: the activity's two view-less fragments play what the screens ask for, the effect sounds (a button's
// touch sound, a bookmark's) through EffectPlayer and the continuous music through the music player (PlayerClient).
@RunWith(RobolectricTestRunner::class)
@Config(application = FreeContentApp::class)
class SoundPlayersTest {
    /** The sounds (TestMedia), in a mounted pack: an effect and a minute of music. */
    @get:Rule
    val media = TemporaryFolder()

    @After
    fun endTheProcess() = ProcessEnd.run()

    private fun link(name: String) = TestMedia.link("mediabox://localhost/sounds/$name")

    private fun Player.item(): String? = currentMediaItem?.localConfiguration?.uri?.lastPathSegment

    @Test
    fun effectAndMusicRequestsPlayInTheActivitysSoundFragmentsAndTheSettingsSilenceThem() {
        val activity = AppHost.launch()
        val effects = activity.supportFragmentManager.findFragmentByTag("effect_sound") as EffectPlayerFragment
        val music = activity.supportFragmentManager.findFragmentByTag("continuous_sound") as EffectPlayerFragment2
        val di = activity.di.direct
        val pack = media.newFolder("pack", "sounds").parentFile
        listOf("tap.wav" to 30, "music.wav" to 60, "off.wav" to 1).forEach { (name, seconds) -> File(pack, "sounds/$name").writeBytes(TestMedia.wav(seconds)) }
        TestMedia.mount(activity.di, pack)
        // Played: loaded without error and playing, or already at its end (an ended effect is stopped, so it no longer plays
        // when ready; under load its end can come between two looks).
        fun effectPlaying(name: String) = effects.clients.any {
            it.getPlayer()?.let { p -> p.item() == name && p.playerError == null && (p.playWhenReady && p.playbackState == Player.STATE_READY || p.playbackState == Player.STATE_ENDED) } == true
        }
        val musicPlayer = { musicController(music).player }

        // An effect (a button's touch-down sound) plays on one of the effect fragment's players. Effects are events: one
        // sent before the effect fragment listens (its link flow waits for the sound setting's first read) is dropped, as
        // EventFlow drops every event that no collector takes, so the first one goes once the fragment listens.
        AppHost.waitFor("the effect fragment listening", 60_000) { listening(di.instance<EffectPlayer>()) }
        di.instance<EffectPlayer>().onSuccess(link("tap.wav"))
        assertTrue(AppHost.waitFor(60_000) { effectPlaying("tap.wav") })

        // The screen's music plays looped in the continuous-sound fragment.
        di.instance<PlayerClient>().onSuccess(link("music.wav"))
        assertTrue(AppHost.waitFor(60_000) { musicPlayer()?.let { it.item() == "music.wav" && it.playWhenReady && it.playbackState == Player.STATE_READY } == true })
        assertEquals(Player.REPEAT_MODE_ALL, musicPlayer()!!.repeatMode)

        // Sound effects switched off in the settings: an effect plays nowhere. Music switched off: the music stops.
        runBlocking {
            di.instance<PreferencesRepository>().setSoundEffectsDisabled(true)()
            di.instance<PreferencesRepository>().setMusicDisabled(true)()
        }
        assertTrue(AppHost.waitFor(20_000) { musicPlayer() == null })
        di.instance<EffectPlayer>().onSuccess(link("off.wav"))
        AppHost.waitFor(3_000) { false }
        assertTrue(!effectPlaying("off.wav"))
    }

    private fun listening(effects: EffectPlayer): Boolean {
        val events = EffectPlayerImpl::class.java.getDeclaredField("linkEvents").apply { isAccessible = true }.get(effects)
        return (EventFlow::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(events) as List<*>).isNotEmpty()
    }

    private fun musicController(fragment: EffectPlayerFragment2): MusicPlayerController =
        EffectPlayerFragment2::class.java.getDeclaredField("actionHandler").apply { isAccessible = true }.get(fragment) as MusicPlayerController
}
