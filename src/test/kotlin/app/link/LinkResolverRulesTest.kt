package app.link

import app.startup.MainApplication
import kotlinx.coroutines.runBlocking
import link.LinkResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.startup.ProcessEnd
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's link resolver (from MainApplication's DI): a link to a route's folder resolves to the file its route's rule
 * names, else screen.json, found among the app's files; a link to a file stays as it is.
 */
@RunWith(RobolectricTestRunner::class)
class LinkResolverRulesTest {
    // Each test's application is a new process.
    @After
    fun endTheProcess() = ProcessEnd.run()

    private val resolver = (RuntimeEnvironment.getApplication() as MainApplication).direct.instance<LinkResolver>()
    private val base = HomeLinkProvider().source

    private fun resolve(url: String) = runBlocking { runCatching { resolver.resolve(base.parseUrl(url).getOrNull()!!)() } }

    // Where no such file ships, the failure names the file that was looked for.
    private fun lookedFor(url: String): String =
        generateSequence(resolve(url).exceptionOrNull()) { it.cause }.joinToString(" ") { it.message.orEmpty() }

    @Test
    fun aFolderResolvesToItsRoutesFile() {
        assertTrue(resolve("splash/").getOrThrow().url.endsWith("/splash/screen.json"))
        assertEquals(resolve("splash/").getOrThrow().url, resolve("splash/screen.json").getOrThrow().url)
        // The parental hub's folder holds screen.json and each of its pages page.json; a menu's folder scene.json.
        assertTrue(lookedFor("talmeno://x/").contains("/talmeno/screen.json"))
        assertTrue(lookedFor("talmeno://x/sounds/").contains("/talmeno/sounds/page.json"))
        assertTrue(lookedFor("menu://x/main/").contains("/menu/main/scene.json"))
        assertTrue(lookedFor("nowhere/7/").contains("/nowhere/7/screen.json"))
    }
}
