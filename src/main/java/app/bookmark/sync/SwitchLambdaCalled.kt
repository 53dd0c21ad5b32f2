/*
 * SwitchLambda runs one of four bodies chosen by kind on a captured value and the input. Kind 2
 * sends analytics data through the captured flow's repositories, together with its opt-out use
 * case. Kind 4 picks the video track that best fits this screen, with a weighting based on whether
 * a hardware HEVC decoder exists. Kind 8 colors and sets fonts on the search card, input and title
 * from a SearchScreen model. Kind 12 applies a captured config to a ServiceFilter. Any other kind
 * throws IllegalArgumentException.
 */
package app.bookmark.sync

import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build
import kotlin.math.abs
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import app.model.ContentEntry
import app.analytics.SendScreenExitEventAnalyticsJob
import app.analytics.ProcessedDataAnalyticsFlow
import app.analytics.sendIo
import analytics.model.AnalyticsData
import app.crashreport.Config
import teldadex.ServiceFilter
import app.flow3.DeviceClassifier
import domain.usecase.media.ReleaseFlowUseCase
import app.graphics.withAlpha as alpha
import app.keyword.SearchScreen
import search.databinding.FragmentSearchBinding as SearchBinding


class SwitchLambda(
        val captured: Any?,
        val kind: Int,
) : (Any?) -> Any? {
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    override fun invoke(input: Any?): Any? = when (kind) {
            2 -> {
val flow = captured as ProcessedDataAnalyticsFlow
val processedData = input as AnalyticsData
flow.analyticsRepositories.sendIo(flow.analyticsOptOutFlowUseCase) { val tracker = this; with(SendScreenExitEventAnalyticsJob(processedData)) { tracker.invoke() } }
}
            4 -> {
val contextProvider = captured as ReleaseFlowUseCase
val codecs = input as Iterable<ContentEntry.Payload.Video.Track>
DeviceClassifier.deviceClassOf(contextProvider.context)
val metrics = contextProvider.context.resources.displayMetrics
var w0 = metrics.widthPixels
var h0 = metrics.heightPixels
// This swap makes w0 the long side, so tracks are compared in landscape whatever the orientation.
// A 1080x2400 screen gives w0 2400 and h0 1080. A 1920x1080 track then fails the cover filter, so
// if no track is at least 2400 wide, the fallback's largest weighted track wins.
if (w0 < h0) {
val t = w0
w0 = h0
h0 = t
}
// Entries whose codec (the track's name) matches this flag (non-h264 when HEVC decodes, h264 when it does not) get
// weight 0.7 in the pick below, so they win the smallest-area search. In the fallback the weights
// swap so matching entries win the largest-area search. A matching 1920x1080 entry scores 0.7 *
// 2073600 = 1451520. Empty codecs yields null.
val hevcSupported = run {
val formatHevc1080p = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, 1920, 1080)
MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.any { info ->
        try {
                // Encoders are skipped. From API 29 the platform flag decides what counts as
                // hardware; below that, names starting "OMX." or "c2." count unless they start
                // "OMX.google." or "c2.android.".
                !info.isEncoder && (if (Build.VERSION.SDK_INT >= 29) info.isHardwareAccelerated else (info.name.startsWith("OMX.", true) || info.name.startsWith("c2.", true)) && !info.name.startsWith("OMX.google.", true) && !info.name.startsWith("c2.android.", true)) && info.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC)?.isFormatSupported(formatHevc1080p) == true
        } catch (ex: IllegalArgumentException) {
                // A codec that does not handle the HEVC type counts as no support.
                false
        }
}
}
// Smallest weighted entry that covers the screen, otherwise the largest weighted entry overall.
codecs.asSequence().filter { it.size.x >= w0 && it.size.y >= h0 }.minByOrNull { codec -> (if (hevcSupported == !codec.name.startsWith("h264")) 0.7f else 1.0f) * abs(codec.size.y * codec.size.x) } ?: codecs.maxByOrNull { codec -> (if (hevcSupported == !codec.name.startsWith("h264")) 1.0f else 0.7f) * abs(codec.size.y * codec.size.x) }
}
            8 -> {
val binding = captured as SearchBinding
val searchContent = input as SearchScreen
binding.searchCardView.setCardBackgroundColor(searchContent.searchField.surfaceColor.argb)
val inputColor = searchContent.searchField.textColor
binding.searchInput.setTextColor(inputColor.argb)
// The hint's color comes from the same text color as the input.
binding.searchInput.setHintTextColor(inputColor.argb.alpha(160))
binding.searchInput.setFontLink(searchContent.searchField.fontLink)
binding.searchTitle.setTextColor(searchContent.results.titleColor.argb)
binding.searchTitle.setFontLink(searchContent.results.titleFontLink)
Unit
}
            12 -> {
val config = captured as Config
val service = input as ServiceFilter
// The result of enabled is what this kind returns.
service.enabled(config)
}
            else -> throw IllegalArgumentException("kind $kind")
    }
}
