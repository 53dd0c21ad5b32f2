package app.player.web

import android.content.Context
import app.model.ContentEntry
import app.util3.isWebViewAvailable
import dravetra.DraveTra

/**
 * The release list's filter of the web archive module (ReleaseFlowUseCase keeps a release that one filter finds playable
 * and none blocks): the web archive releases, where a WebView runs them ([PlayerFragmentFactory]'s condition). It stood
 * nowhere, so no storybook was listed; written from its caller, as unity.filter.GameOnlyDraveTra is for the games.
 */
class WebArchiveDraveTra(context: Context) : DraveTra {
    private val webViewAvailable = context.isWebViewAvailable()

    override suspend fun init() {}
    override fun isPlayableMedia(release: ContentEntry): Boolean = webViewAvailable && release.type == ContentEntry.Type.WEB_ARCHIVE
    override fun isWithinVersionRange(release: ContentEntry): Boolean = false
}
