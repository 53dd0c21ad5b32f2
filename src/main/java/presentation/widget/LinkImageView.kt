/*
 * Displays an image loaded from a link and controls playback of animated frame drawables. The link
 * is held by an ImageExtensionImpl, and every drawable set on the view passes through
 * setImageDrawable. Each new drawable gets its own AnimationController: a FrameAnimationDrawable
 * is wrapped in AnimatedDrawableController, anything else uses NoOpAnimationController, and the
 * previous controller is stopped first. shouldPlay, playing and playingFlow all act on whichever
 * controller is current, and that controller tracks playback from the decoder's render callbacks.
 */
package presentation.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.github.penfeizhou.animation.FrameAnimationDrawable
import com.github.penfeizhou.animation.decode.FrameSeqDecoder
import app.model.ImageLink
import app.widget.ext.ImageExtension
import app.widget.ext.ImageExtensionImpl
import app.widget.ext.ImageLoader
import app.flow.EventFlow
import java.nio.ByteBuffer
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import link.Link
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import image.transform.Transformation
import ui.lifecycle.LifecycleCustomGroup
import app.util.AppUtils

open class LinkImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LifecycleCustomGroup(context, attributeSet, defStyleAttr), DIAware, ImageExtension, ImageExtension.ImageTransformSource {

    /**
     * Returning false tells the framework this view's drawing has no overlapping parts, so it can
     * skip an offscreen buffer when alpha is applied.
     */
    final override fun hasOverlappingRendering(): Boolean {
        return false
    }

    override val di: DI by lazy { AppUtils.findDi(true) { context } }
    override val diContext: DIContext<*>
        get() = super<DIAware>.diContext
    override val diTrigger: DITrigger?
        get() = null

    private val imageExtension = run {
        val loadState = EventFlow<Unit>()
        val imageLoader = ImageLoader(this, loadState)
        ImageExtensionImpl(this, loadState, imageLoader).also {
            viewLifecycle.runOnLoad(it)
            viewLifecycle.addChild(it)
        }
    }

    /**
     * Reads and writes go straight to the extension's imageLink, so setLink and this property
     * change the same value.
     */
    override var imageLink: ImageLink? by imageExtension::imageLink

    // Still null while the super constructor runs, which may already set a drawable
    private val lock = Any()

    /**
     * Whether the animation of the current drawable should play.
     */
    var shouldPlay: Boolean = true
        set(value) {
            // Applied to the current controller at once; a controller created later takes the
            // value from its constructor.
            field = value
            callbackState.value.setPlaying(value)
        }

    /**
     * Starts as the no-op controller, whose playing state stays false.
     */
    private val callbackState = MutableStateFlow<AnimationController>(NoOpAnimationController)

    /** Whether the current drawable's animation is running, following drawable changes. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val playingFlow: Flow<Boolean>
        get() = callbackState.flatMapLatest { it.getPlayingState() }

    /** Whether the current drawable's animation is running now. */
    val playing: Boolean
        get() = callbackState.value.getPlayingState().value

    override var transformations: List<Transformation> = emptyList()

    /**
     * Receives the summed frame duration each time the animated drawable starts, or resumes from
     * its first or last frame.
     */
    var onAnimationStartListener: ((Long) -> Unit)? = null

    override var animationSupport: Boolean = false

    @Suppress("SENSELESS_COMPARISON")
    override fun setImageDrawable(drawable: Drawable?) {
        // Skips controller handling when called during construction, when callbackState does not
        // exist yet either.
        if (lock != null) {
            // Stopping detaches the old controller's render listener from its decoder, so it no
            // longer updates its playing state.
            callbackState.value.stop()
            // Force change the controller
            callbackState.value = drawable.let { it as? FrameAnimationDrawable<*> }?.let {
                // The lambda reads onAnimationStartListener when invoked, so a listener set after
                // the drawable still receives later starts.
                AnimatedDrawableController(this, it, { duration -> onAnimationStartListener?.invoke(duration) }, shouldPlay)
            } ?: NoOpAnimationController
        }

        super.setImageDrawable(drawable)
    }

    open fun setLink(link: Link?) {
        // A null link clears the image link.
        imageExtension.imageLink = link?.let(::ImageLink)
    }

    /**
     * @return the [Link] of the [imageLink]
     */
    open fun getLink(): Link? = imageExtension.imageLink?.link

    /**
     * Delegates to the extension's onLoadCleared, so reading or assigning onChanged reads or
     * replaces that callback.
     */
    open var onChanged by imageExtension::onLoadCleared

    /**
     * Controls the playback of the drawable shown in a [LinkImageView].
     */
    interface AnimationController {
        /**
         * Sets whether the animation should play.
         */
        fun setPlaying(shouldPlay: Boolean)

        /**
         * Called when the drawable of this controller is replaced.
         */
        fun stop()

        /**
         * @return a boolean flow telling whether the animation is running
         */
        fun getPlayingState(): MutableStateFlow<Boolean>
    }

    /**
     * A [AnimationController] for a [FrameAnimationDrawable].
     *
     * @see AnimationController
     *
     * @param view              the view containing this drawable
     * @param drawable          the [FrameAnimationDrawable] to be controlled
     * @param onAnimationStart  called with the total frame duration when the animation starts
     * @param shouldPlay        whether this view is set to start animation playback when applicable (same as
     * [LinkImageView.shouldPlay])
     */
    class AnimatedDrawableController(
        private val view: View,
        private val drawable: FrameAnimationDrawable<*>,
        private val onAnimationStart: (Long) -> Unit,
        private var shouldPlay: Boolean
    ) : AnimationController {

        private var started = false
        private var frameIndex = readFrameIndex(drawable)
        private val playingState = MutableStateFlow(false)

        /**
         * Decoder start and end callbacks drive playingState; frame renders are ignored.
         */
        private val renderListener = object : FrameSeqDecoder.RenderListener {
            override fun onStart() {
                updatePlaying(true)
            }

            override fun onRender(byteBuffer: ByteBuffer?) {}

            override fun onEnd() {
                updatePlaying(false)
            }
        }

        init {
            // Stays registered until stop removes it when the drawable is replaced.
            drawable.frameSeqDecoder.addRenderListener(renderListener)
        }

        /**
         * Every playing change re-evaluates scheduling, so an end while still shown, or a start
         * while hidden, reaches the matching branch of scheduleFrames.
         */
        private fun updatePlaying(playing: Boolean) {
            playingState.value = playing
            scheduleFrames()
        }

        override fun setPlaying(shouldPlay: Boolean) {
            this.shouldPlay = shouldPlay
            scheduleFrames()
        }

        override fun stop() {
            drawable.frameSeqDecoder.removeRenderListener(renderListener)
        }

        override fun getPlayingState(): MutableStateFlow<Boolean> {
            return playingState
        }

        private fun notifyAnimationStart() {
            // Sums the duration of every frame: with three frames of 100, 100 and 200 the callback
            // gets 400, and with no decoder it gets 0.
            val decoder = drawable.frameSeqDecoder
            var duration = 0L
            if (decoder != null) {
                var total: Long?
                // Retry until the frames do not change while being summed up
                do {
                    // A missing frame, an exception or a change of frameCount during the sum
                    // yields null, and the whole sum starts again from the first frame.
                    val frameCount = decoder.frameCount
                    total = runCatching {
                        var sum = 0L
                        for (index in 0 until frameCount) {
                            val frame = decoder.getFrame(index) ?: return@runCatching null
                            sum += frame.frameDuration.toLong()
                            if (decoder.frameCount != frameCount) {
                                return@runCatching null
                            }
                        }
                        sum
                    }.getOrNull()
                } while (total == null)
                duration = total
            }
            onAnimationStart(duration)
        }

        private fun scheduleFrames() {
            // Shown means shouldPlay and attached. Shown and playing resumes the decoder, shown
            // but not playing starts the drawable, hidden while playing caps the loops, and hidden
            // and not playing does nothing.
            val playing = playingState.value
            val visible = shouldPlay && view.isAttachedToWindow
            if (visible && playing) {
                val decoder = drawable.frameSeqDecoder
                // Resets the loop limit so a cap set by the hidden branch no longer applies.
                decoder.setLoopLimit(0)
                if (decoder.isPaused) {
                    // A paused decoder at the first or last frame counts as a fresh start and
                    // reports the duration; resuming mid-sequence does not.
                    val index = readFrameIndex(drawable)
                    if (index == 0 || index == decoder.frameCount - 1) {
                        started = true
                        notifyAnimationStart()
                    }
                }
                decoder.resume()
            } else if (visible) {
                drawable.frameSeqDecoder.setLoopLimit(0)
                // The drawable is started and its total duration reported right away, without
                // waiting for the decoder's onStart.
                drawable.start()
                started = true
                notifyAnimationStart()
            } else if (playing) {
                // Let the animation stop after the current loop
                val playCount = runCatching {
                    // Reads the decoder's private field e by reflection as the current play count;
                    // if that fails the count defaults to 0 and the limit becomes 1.
                    val field = FrameSeqDecoder::class.java.getDeclaredField("e")
                    field.isAccessible = true
                    field.get(drawable.frameSeqDecoder) as Int
                }.getOrDefault(0)
                drawable.frameSeqDecoder.setLoopLimit(playCount + 1)
            }
        }

        companion object {
            private fun readFrameIndex(drawable: FrameAnimationDrawable<*>): Int {
                // Reads the decoder's private field d by reflection as the current frame index;
                // unlike the play count, a failure here is not caught, and the constructor calls
                // this too.
                val field = FrameSeqDecoder::class.java.getDeclaredField("d")
                field.isAccessible = true
                return field.get(drawable.frameSeqDecoder) as Int
            }
        }
    }

    /**
     * Shared by every view whose drawable has no frame animation: each call is ignored and its
     * playing state stays false.
     */
    object NoOpAnimationController : AnimationController {
        private val playingState = MutableStateFlow(false)

        override fun setPlaying(shouldPlay: Boolean) {}
        override fun stop() {}
        override fun getPlayingState(): MutableStateFlow<Boolean> = playingState
    }
}
