package player

import app.link.HomeLinkProvider
import app.link.nav.copyLink
import domain.repository.ReleaseRepository
import kotlinx.coroutines.runBlocking
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The player tests' media: files in a folder that the test mounts as the start-up mounts an asset pack (ReleaseRepository's
 * asset patches), so that their mediabox://localhost/ links resolve there as the content's media links do.
 */
object TestMedia {
    fun link(url: String) = HomeLinkProvider().source.parseUrl(url).getOrNull()!!

    /** [seconds] of silence as WAV (Robolectric has no video decoder; PCM sound plays through its AudioTrack). */
    fun wav(seconds: Int): ByteArray = ByteBuffer.allocate(44 + 16000 * seconds).order(ByteOrder.LITTLE_ENDIAN).apply {
        put("RIFF".toByteArray()); putInt(36 + 16000 * seconds); put("WAVEfmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
        putInt(8000); putInt(16000); putShort(2); putShort(16); put("data".toByteArray()); putInt(16000 * seconds)
    }.array()

    /** Mounts [pack] as the app's one asset pack; a file `pack/x/y` is then `mediabox://localhost/x/y`. */
    fun mount(di: DI, pack: File) = runBlocking {
        di.direct.instance<ReleaseRepository>().setAssetPatches(setOf(link(pack.toURI().toString()).copyLink()))()
        di.direct.instance<ReleaseRepository>().setLoaded()()
    }
}
