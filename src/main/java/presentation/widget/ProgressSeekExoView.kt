/*
 * Implements the media3 TimeBar on top of ProgressSeekView so a player controller can drive a seek
 * bar. Position, buffered position and duration arrive through the TimeBar setters. Each setter
 * stores its value and calls updateProgress, which turns them into fractions for the fill segment,
 * the background segment and the scrubber. Scrub listeners are kept in a list. Setting
 * seekBarModel styles the track, sizes the scrubber decor and publishes the model on seekBarFlow.
 */
package presentation.widget

import android.content.Context
import android.util.AttributeSet
import androidx.media3.common.C
import androidx.media3.ui.TimeBar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import player.screen.SeekBar
import app.di2.toPixelFloat

open class ProgressSeekExoView(
    context: Context,
    attrs: AttributeSet?
) : ProgressSeekView(context, attrs, 0), TimeBar {

    internal var duration: Long = 0

    private var position: Long = 0

    private var bufferedPosition: Long = 0

    /**
     * Scrub listeners registered through the TimeBar interface; the same listener can be added
     * more than once.
     */
    internal val listeners: MutableList<TimeBar.OnScrubListener> = ArrayList()

    val progressStyle = ProgressView.ProgressStyle(context)

    private val scrubberPadding: Float

    init {
        progressView.addBar(progressStyle.track)
        controller = ProgressSeekListener(this)
        // Four density-independent pixels converted to pixels, used to inset the scrubber.
        scrubberPadding = context.resources.displayMetrics.density * 4
    }

    private val seekBarState: MutableStateFlow<SeekBar?> = MutableStateFlow(null)

    val seekBarFlow: Flow<SeekBar?> get() = seekBarState

    override fun getPreferredUpdateDelay(): Long {
        // Returns the time one pixel of the bar covers; for example, 600000 ms over 1200 px gives
        // 500 ms. With no width or no known duration, updates are pushed back as far as possible.
        val timeBarWidth = getUsableWidth().toLong()
        if (timeBarWidth == 0L || hasDuration().not()) {
            return Long.MAX_VALUE
        }
        val movieLengthMs = duration / timeBarWidth
        return movieLengthMs
    }

    fun hasDuration(): Boolean {
        // Both zero and C.TIME_UNSET mean the length is unknown.
        return duration != 0L && duration != C.TIME_UNSET
    }

    final override fun addListener(listener: TimeBar.OnScrubListener) {
        listeners.add(listener)
    }

    final override fun removeListener(listener: TimeBar.OnScrubListener) {
        listeners.remove(listener)
    }

    final override fun setAdGroupTimesMs(addedCues: LongArray?, addedPlayedFlags: BooleanArray?, count: Int) {
    }

    override fun setKeyCountIncrement(count: Int) {
    }

    override fun setKeyTimeIncrement(time: Long) {
    }

    override fun setPosition(position: Long) {
        this.position = position
        updateProgress()
    }

    override fun setBufferedPosition(bufferedPosition: Long) {
        this.bufferedPosition = bufferedPosition
        updateProgress()
    }

    override fun setDuration(duration: Long) {
        this.duration = duration
        updateProgress()
    }

    fun updateProgress() {
        var progress = 0f
        var bufferedProgress = 0f
        if (hasDuration()) {
            // Negative times are clamped to 0. For example, a position of 30000 in a duration of
            // 120000 gives 0.25.
            progress = position.toFloat().coerceAtLeast(0f) / duration
            bufferedProgress = bufferedPosition.toFloat().coerceAtLeast(0f) / duration
        }
        // While scrubbing is set, the fill and scrubber keep following the drag instead of
        // playback; the buffered segment still updates.
        if (!scrubbing) {
            scrubberPositionProgress = progress
            progressStyle.fillSegment.progress = progress
            progressStyle.track.invalidations.value = Unit

        }
        progressStyle.backgroundSegment.progress = bufferedProgress
        progressStyle.track.invalidations.value = Unit
    }

    override var seekBarModel: SeekBar?
        get() = seekBarState.value
        set(value) {
            seekBarState.value = value
            value?.let {
                val styleModel = value.progressBar
                progressStyle.applyStyle(styleModel)
                val scrubberDimension = value.handleHeight.toPixelFloat(
                    context,
                    progressStyle.track.paint.strokeWidth
                )
                val scrubberDrawable = value.handleHighlightMagnificationFactor
                // Scrubber padding is half its size less the 4dp inset, and the enlarged values
                // scale by handleHighlightMagnificationFactor.
                val scrubberPadding = scrubberDimension / 2 - this.scrubberPadding
                decor = ProgressSeekView.Decor(
                    scrubberDimension,
                    scrubberDimension * scrubberDrawable,
                    scrubberPadding,
                    scrubberPadding * scrubberDrawable,
                    this.scrubberPadding,
                    this.scrubberPadding * scrubberDrawable
                )
            }
            // Runs for a null model too, passing a null link to the thumb while the previous decor
            // stays.
            thumbView.setLink(value?.handleImageLink)
        }

}
