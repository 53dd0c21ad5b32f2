package player

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * An AudioTrack that plays at its sample rate on Robolectric's clock, as a device's does. Robolectric's own plays every
 * byte the moment it is written, even paused: media3's audio renderer then reads the whole sample queue at once, and at
 * the end of a load pass (1 MiB) its position sits where the pass ended while the next pass is already buffered; the load
 * control sees more than its maximum buffered, the renderer has nothing left to read, and the player stays in BUFFERING.
 */
@Implements(AudioTrack::class)
class PacedAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var played = 0L
    private var lookedAt = 0L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val now = SystemClock.uptimeMillis()
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING) played += (now - lookedAt) * track.sampleRate / 1000
        lookedAt = now
        played = minOf(played, super.getPlaybackHeadPosition().toLong())
        return played.toInt()
    }

    @Implementation
    override fun play() {
        getPlaybackHeadPosition()
        super.play()
        lookedAt = SystemClock.uptimeMillis()
    }

    @Implementation
    override fun flush() {
        super.flush()
        played = 0
    }
}
