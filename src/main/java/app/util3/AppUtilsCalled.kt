package app.util3

import android.content.Context
import android.webkit.CookieManager
import app.animation2.toHolder
import app.model.Template
import app.model.TitleTextLayer
import link.Link
import app.mapper.HeartbeatAnimation.Companion.toAlignment
import app.mapper.mapLabel
import pelvorix.asset.serialization.ProgressBarEntity
import pelvorix.asset.serialization.TextLayerEntity
import player.screen.ProgressBar2

// The functions of AppUtils.kt that the app calls (PlayerFragmentFactory, onboarding's
// FragmentClassResolver; the scene mappers' toStyleModel, the player scene's toInsets); the rest of the file stands, unchanged and out of the build, in AppUtils.kt.

fun Context.isWebViewAvailable(): Boolean {
    return try {
        CookieManager.getInstance()
        true
    } catch (err: IllegalArgumentException) {
        false
    } catch (e: Exception) {
        // The match on "WebView" is case-sensitive; failures whose message does not contain it
        // still count as available.
        if (e.message?.contains("WebView", ignoreCase = false) == true) {
            false
        } else {
            true
        }
    }
}

fun TextLayerEntity.toStyleModel(link: Link) = TitleTextLayer(
    sizeFactor = this.sizeFactor,
    horizontalInsetFactor = this.horizontalInsetFactor,
    verticalInsetFactor = this.verticalPositionFactor,
    horizontalAlignment = this.horizontalAlignment.toAlignment(),
    template = this.text?.takeUnless { it.isBlank() }?.let { Template(it) },
    style = this.textStyle.mapLabel(link)
)
fun ProgressBarEntity.toInsets(): ProgressBar2 {
    return ProgressBar2(
        backgroundColor = this.backgroundColor.toHolder(),
        progressColor = this.progressColor.toHolder(),
        borderColor = this.borderColor.toHolder(),
        borderWidth = this.borderWidth
    )
}
