/*
 * Hosts a subclass's content in a card on a dimming overlay and animates both in and out.
 * onCreateView wraps the base view in the card and stores the binding; onViewCreated plays the
 * enter set once the card is laid out, or snaps it to its end on restored state. Both updaters in
 * each set read views through requireContainerBinding, so none may run after onDestroyView. Back
 * presses reach a dispatcher callback that dismisses only when canDismissOnBack allows.
 */
package presentation.core.fragment

import app.io.dpToPx
import androidx.viewbinding.ViewBindings.findChildViewById
import transition.ExitAnimationAware as DurationProvider
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import binding.BindingBase
import com.google.android.material.card.MaterialCardView
import androidx.activity.OnBackPressedCallback
import app.model.Colour
import app.model.DensityPoint
import textfield.endicon.EndIconTouchListener

abstract class CardAnimationFragment<Binding : BindingBase> : BaseFragment<Binding>(), DurationProvider {

    // Tags the overlay root with this fragment while attached.
    var _containerViewBinding: DialogBinding? = null
        set(value) {
            // The old root is untagged before the new one is tagged, so clearing the binding in
            // onDestroyView leaves no overlay view pointing at this fragment.
            field?.root?.tag = null
            value?.root?.tag = this
            field = value
        }

    var enterAnimatorSet: AnimatorSet? = null

    var exitAnimatorSet: AnimatorSet? = null

    /**
     * Evaluated on the first read of animationDuration, which needs an attached context; later
     * reads reuse the value.
     */
    val durationLazy: Lazy<Number> = lazy { requireContext().resources.getInteger(android.R.integer.config_mediumAnimTime) }

    val interpolator = AccelerateDecelerateInterpolator()

    val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The callback is created enabled, so while attached it takes every back press; when
            // dismissal is not allowed the press is consumed and nothing happens.
            if (!this@CardAnimationFragment.canDismissOnBack()) {
                return
            }
            this@CardAnimationFragment.dismiss()
        }
    }

    var dismissOnBackPressed = true

    /** Closes this screen; the host plays its exit animation before the pop. */
    fun dismiss() = sendPopSelf()

    /**
     * Needs the container binding, so call it only between onCreateView and onDestroyView.
     */
    fun applyCardStyle(tint: Colour, cornerRadius: DensityPoint) {
        val binding = requireContainerBinding()
        val context = requireContext()
        val radius = cornerRadius.dpToPx(context)
        val card = binding.container
        card.radius = radius
        card.setCardBackgroundColor(tint.argb)
    }

    final override fun playExitAnimation(): Long {
        val set = AnimatorSet()
        set.playTogether(createExitAnimators())
        // Cancelling the earlier exit set keeps two sets from driving the same card.
        exitAnimatorSet?.cancel()
        exitAnimatorSet = set
        set.start()
        return exitDuration(set)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a FragmentActivity provides the back dispatcher used below, so any other host
        // context fails here.
        if (context !is FragmentActivity) {
            throw ClassCastException("${context.javaClass.simpleName} can not be casted to ${FragmentActivity::class.java}!")
        }
        context.onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131623992, container, false)
        val card = findChildViewById(view, 2131427589) as MaterialCardView?
        if (card == null) {
            val resourceName = view.resources.getResourceName(2131427589)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val binding = DialogBinding(view as CoreOverlayLayout, card)
        // The view built by BaseFragment.onCreateView goes in the card with MATCH_PARENT width and
        // WRAP_CONTENT height, so the card fits its content.
        card.addView(super.onCreateView(inflater, container, savedInstanceState), FrameLayout.LayoutParams(-1, -2))
        // A clickable card consumes touches on itself, so they do not reach the overlay root's
        // touch listener.
        card.isClickable = true
        _containerViewBinding = binding
        return binding.root
    }

    final override fun onDestroyView() {
        // The binding is cleared and both sets cancelled and dropped, so no set keeps driving
        // views of the destroyed layout.
        _containerViewBinding = null
        enterAnimatorSet?.cancel()
        enterAnimatorSet = null
        exitAnimatorSet?.cancel()
        exitAnimatorSet = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        backPressedCallback.remove()
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireContainerBinding().root.setOnTouchListener(EndIconTouchListener(this, 1))
        // Any set left from an earlier view is cancelled before a fresh one replaces it.
        enterAnimatorSet?.cancel()
        val set = AnimatorSet()
        set.playTogether(createEnterAnimators())
        enterAnimatorSet = set
        if (savedInstanceState == null) {
            val container: View = requireContainerBinding().container
            // Starts at once only with a valid layout; before that, the card's top and the root's
            // measured height that CardScaleUpdater reads are not yet set.
            if (container.isLaidOut && !container.isLayoutRequested) {
                enterAnimatorSet?.start()
            } else {
                // Start the enter animation once the card has been measured.
                container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed on the first layout so later layout passes do not restart the
                        // animation.
                        view.removeOnLayoutChangeListener(this)
                        enterAnimatorSet?.start()
                    }
                })
            }
        } else {
            // Restored state: jump straight to the end of the enter animation.
            set.start()
            // Ending the started set moves every animator to its final value: card at full scale
            // with no offset, overlay at alpha 140.
            enterAnimatorSet?.end()
        }
    }

    /**
     * Progress runs between from and to within 0..1 and CardScaleUpdater turns it into scale and
     * offset; duration and interpolator match the dim animators so both finish together.
     */
    fun createCardAnimator(from: Float, to: Float): ValueAnimator {
        val animator = ValueAnimator.ofFloat(from, to)
        val card = requireContainerBinding().container
        animator.duration = animationDuration
        animator.interpolator = interpolator
        animator.addUpdateListener(CardScaleUpdater(card, this))
        return animator
    }

    open fun createExitCardAnimator(): Animator {
        return createCardAnimator(1.0f, 0.0f)
    }

    fun createEnterAnimators(): List<Animator> {
        val scaleAnimator = createCardAnimator(0.0f, 1.0f)
        // Dims the overlay from alpha 0 up to 140 while the card grows.
        val dimAnimator = ValueAnimator.ofInt(0, 140)
        dimAnimator.duration = animationDuration
        dimAnimator.interpolator = interpolator
        dimAnimator.addUpdateListener(BackgroundColorUpdater(this))
        return listOf(scaleAnimator, dimAnimator)
    }

    fun createExitAnimators(): List<Animator> {
        val scaleAnimator = createExitCardAnimator()
        val dimAnimator = ValueAnimator.ofInt(140, 0)
        dimAnimator.duration = animationDuration
        dimAnimator.interpolator = interpolator
        dimAnimator.addUpdateListener(BackgroundColorUpdater(this))
        return listOf(scaleAnimator, dimAnimator)
    }

    fun requireContainerBinding(): DialogBinding {
        return _containerViewBinding ?: throw IllegalStateException("You can not access views after #onDestroyView")
    }

    val animationDuration: Long
        get() = durationLazy.value.toLong()

    open fun exitDuration(set: AnimatorSet): Long {
        // AnimatorSet.getTotalDuration exists only from API 24; older devices report the shared
        // duration the default exit animators use.
        return if (Build.VERSION.SDK_INT >= 24) set.totalDuration else animationDuration
    }

    open fun canDismissOnBack(): Boolean {
        return dismissOnBackPressed
    }
}
