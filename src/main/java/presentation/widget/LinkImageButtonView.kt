/*
 * Shows a button image whose link is chosen from the current button model and its checked,
 * enabled, pressed and focused states, and plays touch sounds and scale animations. Setters and
 * view callbacks write each state into its own LiveValue. onInit combines these values, resolves a
 * link through resolveLink and hands the resulting ImageLink to the image extension, bound to the
 * STARTED lifecycle state. setButton has to supply a model before the image, sounds, accessibility
 * label and clickability take effect; with null the image link becomes null and the view is not
 * clickable.
 */
package presentation.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import app.model.Button
import app.model.ButtonState
import app.model.ImageLink
import effect.player.EffectPlayer
import domain.resolver.ButtonLinkResolver
import app.widget.ext.ImageExtensionImpl
import app.widget.ext.ImageLoader
import app.flow.EventFlow
import app.io.attempt
import kotlinx.coroutines.flow.combine
import pelvorix.asset.serialization.toLifecycleStateFlow
import link.Link
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.instance
import app.flow.LiveValue
import ui.lifecycle.LifecycleCustomGroup
import app.util.AppUtils

open class LinkImageButtonView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int = 0
) :
    LifecycleCustomGroup(
        context,
        attributeSet,
        defStyleAttr),
    DIAware {

    /**
     * Resolved on first use, so the DI container is looked up from the context only when the view
     * first asks for a dependency.
     */
    override val di: DI by lazy { AppUtils.findDi(true) { context } }

    private val effectPlayer: EffectPlayer by instance()

    override val diContext: DIContext<*>
        get() = super<DIAware>.diContext

    override val diTrigger: DITrigger?
        get() = null

    private val buttonLinkResolver: ButtonLinkResolver by instance()

    /**
     * The loader and the extension share one EventFlow for load events, and the extension is
     * registered with the view lifecycle both to run on load and as a child.
     */
    private val imageExtension = run {
        val loadState = EventFlow<Unit>()
        val imageLoader = ImageLoader(this, loadState)
        ImageExtensionImpl(this, loadState, imageLoader).also {
            viewLifecycle.runOnLoad(it)
            viewLifecycle.addChild(it)
        }
    }

    /**
     * Every write is mirrored into checkedFlow, so the image link is recomputed for the new
     * checked state.
     */
    var checked: Boolean = false
        set(value) {
            field = value
            checkedFlow.value = value
        }

    private val checkedFlow = LiveValue(checked)

    /**
     * Initial values are taken from the view at construction; later changes arrive through the
     * overridden setters and onFocusChanged.
     */
    private val enabledFlow = LiveValue(isEnabled)

    private val pressedFlow = LiveValue(isPressed)

    private val focusedFlow = LiveValue(isFocused)

    private val buttonFlow = LiveValue<Button?>(null)

    /**
     * Holds the focus-animation config; setButton replaces its intensity with the button's focused
     * magnification factor.
     */
    private val buttonStyleFlow = LiveValue(ViewStateBinder.DEFAULT_CONFIG)

    init {
        ViewStateBinder(
            this,
            enabledFlow = focusedFlow,
            configFlow = buttonStyleFlow
        )
    }

    val button: Button?
        get() = buttonFlow.value

    final override fun onInit() {
        super.onInit()

        // Emits again whenever any of the five values changes; a null button short-circuits to a
        // null link.
        val imageLinkFlow = combine(buttonFlow, checkedFlow, enabledFlow, pressedFlow, focusedFlow) { button, checked, enabled, pressed, focused ->
            button ?: return@combine null
            // The state tuple selects the sub link; a resolution that yields no value becomes null
            // instead of an ImageLink.
            attempt(resolveLink(button.subLinkMap, ButtonState(enabled, checked, pressed, focused)))().orNull()?.let(::ImageLink)
        }
        // Each computed link is written into imageExtension.imageLink, bound to the STARTED
        // lifecycle state.
        toLifecycleStateFlow(imageLinkFlow, Lifecycle.State.STARTED, (imageExtension::imageLink)::set)
    }

    final override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        focusedFlow.value = gainFocus
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Sounds play only while enabled: down, up and cancel each pick their own link from the
        // button's sound effect, and other actions or a missing link play nothing.
        if (enabledFlow.value) {
            button?.soundEffect?.let { soundEffect: Button.SoundEffect ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> soundEffect.touchDownSoundLink
                    MotionEvent.ACTION_UP -> soundEffect.touchUpSoundLink
                    MotionEvent.ACTION_CANCEL -> soundEffect.touchCancelSoundLink
                    else -> null
                }
            }?.let {
                effectPlayer.onSuccess(it)
            }
        }

        // Up and cancel restore scale 1.0 even when disabled, so a view enlarged on down does not
        // stay enlarged.
        when (event.action) {
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> scaleView(this, 1.0f)
            MotionEvent.ACTION_DOWN -> {
                // Returning false on a disabled down means the rest of that gesture is not
                // delivered to this view.
                if (!enabledFlow.value) {
                    return false
                }
                scaleOnTouch(
                    this,
                    to = button?.highlightMagnificationFactor ?: 1.15f
                )
                // The or true makes the result always true, so this view keeps receiving the
                // gesture's later events whatever the superclass returns.
                return super.onTouchEvent(event) or true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Open so subclasses can change how a button's sub links map to a state; the returned suspend
     * function is run inside attempt in onInit.
     */
    open fun resolveLink(subLinkMap: List<Button.State>, state: ButtonState): suspend () -> Link =
        buttonLinkResolver.resolve(subLinkMap, state)

    fun setButton(button: Button?) {
        buttonFlow.value = button

        // A null button clears the label and makes the view not clickable, and the focus intensity
        // falls back to the default config.
        contentDescription = button?.accessibility?.label

        isClickable = button != null

        buttonStyleFlow.value = ViewStateBinder.DEFAULT_CONFIG.copy(
            intensity = button?.focusedMagnificationFactor ?: ViewStateBinder.DEFAULT_CONFIG.intensity
        )
    }

    /**
     * Forwarding to enabledFlow lets both the image link and onTouchEvent see the new enabled
     * state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        enabledFlow.value = enabled
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        pressedFlow.value = pressed
    }

    companion object {
        fun scaleView(view: View, scale: Float) {
            val animator = view.animate()
                .scaleX(scale)
                .scaleY(scale)
            animator.setDuration(
                view.resources
                    .getInteger(android.R.integer.config_shortAnimTime)
                    .toLong()
            )
            animator.start()
        }

        // Scales the view towards the magnification factor by the given fraction
        fun scaleOnTouch(
            view: View,
            from: Float = 1.0f,
            to: Float = 1.15f
        ) {
            // Maps the fraction onto the magnification: from 1.0 with to 1.15 gives 1.15, from 0.5
            // gives 0.15 × 0.5 + 1 = 1.075, and from 0 leaves scale 1.0.
            val scale = (to - 1.0f) * from + 1.0f
            scaleView(view, scale)
        }
    }
}
