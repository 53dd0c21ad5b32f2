package onboarding

import android.webkit.WebView
import app.link.nav.linkOfFile
import app.startup.AppHost
import app.startup.ProcessEnd
import app.startup.onboardingSeen
import domain.repository.ReleaseRepository
import eu.calmenix.mediabox.R
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import link.LinkSource
import link.ResolvedLink
import onboarding.webpage.OnboardingWebPageFragment
import onboarding2.PeldeTixSimpleFragment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationFragment
import wheel.WheelScreenLink

// The onboarding's step screens as an onboarding file names them (a scene in a content root, as the asset packs give):
// the onboarding screen opened from its link puts the screen its resolver maps the file's step to in its container
// (the shipped file's episode step: OnboardingTest); a web page step loads its page.
@RunWith(RobolectricTestRunner::class)
class OnboardingStepsTest {
    private val app = RuntimeEnvironment.getApplication()

    @After fun endTheProcess() = ProcessEnd.run()

    /** The onboarding of the file [content] (its step) opened from the home scene; its host. */
    private fun openOnboarding(folder: String, content: String, vararg files: Pair<String, String>): NavigationFragment {
        onboardingSeen(app)
        val host = AppHost.host(AppHost.launch())
        AppHost.waitFor("the home scene", 60_000) { AppHost.topModel(host) is WheelScreenLink }
        val di = host.di.direct
        val root = File(app.filesDir, "content")
        val dir = File(root, "onboarding/$folder").apply { mkdirs() }
        dir.resolve("screen.json").writeText("""{"content": $content, "backgroundMusicUrl": "music.wav"}""")
        app.assets.open("onboarding/music.wav").use { input -> dir.resolve("music.wav").outputStream().use { input.copyTo(it) } }
        files.forEach { (name, text) -> dir.resolve(name).writeText(text) }
        val rootLink = di.instance<LinkSource>().linkOfFile(root).fold({ throw it }, { it })
        @Suppress("UNCHECKED_CAST")
        (di.instance<ReleaseRepository>().getCurrentRelease() as MutableStateFlow<Set<ResolvedLink>>).apply { value = value + rootLink }
        val link = di.instance<LinkSource>().source.parseUrl("onboarding:///$folder/").fold({ throw it }, { it })
        host.handleNavigationEvent(NavigationEvent.OfflineModeNavigationAction(link))
        return host
    }

    private fun step(host: NavigationFragment) =
        AppHost.fragments(host).filterIsInstance<OnboardingFragment>().singleOrNull()?.childFragmentManager?.fragments?.singleOrNull()

    @Test
    fun aVideoStepOpensTheVideoScreen() {
        val host = openOnboarding("video", """{"type": "video", "videoUrl": "intro.mp4"}""")
        AppHost.waitFor("the video step (shown: ${step(host)})") { step(host) is PeldeTixSimpleFragment }
    }

    @Test
    fun aWebPageStepOpensTheWebPageScreenWhichLoadsItsPage() {
        val host = openOnboarding("web", """{"type": "webPage", "webPageUrl": "index.html"}""", "index.html" to "<html><body>Hello</body></html>")
        AppHost.waitFor("the web page step (shown: ${step(host)})") { (step(host) as? OnboardingWebPageFragment)?.view != null }
        val webView = step(host)!!.requireView().findViewById<WebView>(R.id.webView)!!
        AppHost.waitFor("the page's load (${shadowOf(webView).lastLoadedUrl})") { shadowOf(webView).lastLoadedUrl?.contains("index.html") == true }
    }
}
