/*
 * Draws a transition layer around visual widget content: the layer's background goes under the
 * children and its foreground over them. bindTransition builds a layer and an iterator from a
 * TransitionSpec, then feeds each background the iterator emits into the widget's visual model
 * list. A progress value drives the rest. Every change is pushed to the layer, negated in reverse
 * mode, and values at ±1 make the view INVISIBLE and call setResumed(false). animateToStart and
 * animateToEnd run an ObjectAnimator on progress. Finishing at the end parks progress at -1 and
 * can advance the iterator.
 */
package presentation.widget.transition

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.background.StatefulVisualModel
import app.background.Background
import app.subscription.transition.SequentialTransition
import app.subscription.transition.ShuffleTransition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.plus
import app.transition.TransitionLayer
import app.transition.TransitionProgressProperty
import pelvorix.asset.serialization.toLifecycleStateFlow
import model.TransitionKind
import model.TransitionSettings.TransitionEffect
import model.TransitionSettings.TransitionSpec
import presentation.widget.visual.VisualWidget
import transition.FadeTransitionEffect
import transition.IrisTransitionEffect
import java.util.Random
import kotlin.math.abs

/**
 * Draws and animates a [TransitionSpec].
 *
 * @see TransitionSpec
 */
class TransitionView(context: Context, attrs: AttributeSet?) : VisualWidget(context, attrs, 0) {
  /**
   * Everything tied to one bound transition; bindTransition replaces it as a whole after
   * cancelling the previous scope.
   */
  data class TransitionModel(
    val scope: CoroutineScope,
    val transition: TransitionSpec,
    val effect: TransitionLayer,
    val iterator: TransitionIterator,
  )

  var model: TransitionModel? = null
    /**
     * The layer is reset only once laid out, because onSizeChanged performs that reset before
     * layout; updateEffect then pushes the current progress into the new layer.
     */
    private set(value) {
      field = value
      if (value != null) {
        if (isLaidOut) {
          value.effect.reset()
        }
        updateEffect()
      }
    }
  private var reverse: Boolean = false
    set(value) {
      field = value
      updateEffect()
    }
  /**
   * Only the latest animator is kept; listeners compare against it to ignore end callbacks from
   * cancelled or superseded runs.
   */
  private var animator: ObjectAnimator? = null
  /**
   * Disposer for the current models collection, invoked before rebinding so only one collection
   * feeds the view.
   */
  private var collectJob: (() -> Unit)? = null
  private val progressProperty = TransitionProgressProperty()
  /**
   * Starts at -1, the value animateToEnd parks at; advanceIterator proceeds only when the
   * magnitude is 1.
   */
  var progress = -1f
    private set(value) {
      field = value
      updateEffect()
      // For example, 0.5 keeps the view VISIBLE with setResumed(true), while 1f or -1f makes it
      // INVISIBLE with setResumed(false).
      val visible = abs(value) < 0.9999999f
      setResumed(visible)
      visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
  val interpolator = AccelerateDecelerateInterpolator()

  init {
    // Ensures draw() runs so the layer is painted, and renders the view into an offscreen hardware
    // layer.
    setWillNotDraw(false)
    setLayerType(View.LAYER_TYPE_HARDWARE, null)
  }

  // Consumes touches unless the transition is nearly finished.
  override fun onTouchEvent(event: MotionEvent) =
    abs(progress) <= 0.95f || super.onTouchEvent(event)

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    model?.effect?.reset()
  }

  /**
   * Order matters: the layer background goes under the children and the foreground over them.
   */
  override fun draw(canvas: Canvas) {
    model?.effect?.drawBackground(canvas)
    super.draw(canvas)
    model?.effect?.drawForeground(canvas)
  }

  /**
   * Returns the current [TransitionIterator.IteratorState].
   */
  fun getIteratorState() = model?.iterator?.saveState()

  /**
   * Returns the current [TransitionState].
   */
  fun getState() = model?.let {
    // saveState is called on each request, so the snapshot reflects the iterator's position at
    // that moment.
    TransitionState(it.transition, it.iterator.saveState())
  }

  fun getTransition() = model?.transition

  /**
   * Advances state of the iterator.
   *
   * @see TransitionIterator.advance
   */
  fun advanceIterator() {
    // A call mid-transition is a no-op; for example, progress 0.4 returns early, while -1 after
    // animateToEnd passes.
    if (abs(progress) < 1f) return

    model?.iterator?.advance()
  }

  /**
   * Applies the current progress to the [TransitionLayer].
   *
   * @see progress
   */
  fun updateEffect() {
    model?.effect?.run {
      setProgress(if (reverse) this@TransitionView.progress * -1 else
        this@TransitionView.progress)
      postInvalidateOnAnimation()
    }
  }

  /**
   * Sets whether the progress is applied to the [TransitionLayer] negated.
   *
   * @see [TransitionLayer]
   */
  fun setMode(reverse: Boolean) {
    this@TransitionView.reverse = reverse
  }

  /**
   * Animates to 0% transition. Cancels running animations.
   *
   * @see animateToEnd
   */
  fun animateToStart(animate: Boolean): Long {
    // Sampled before cancelling, so an interrupted animation continues from where it stopped.
    val from = progress
    animator?.run {
      // The field is cleared before cancel(), because Android's cancel also fires onAnimationEnd,
      // which the identity check then ignores.
      this@TransitionView.animator = null
      cancel()
    }
    // If progress is already 0 or no animation is requested, progress jumps directly and the
    // method reports zero duration.
    return if (from == 0f || !animate) {
      progress = 0f
      0L
    } else {
      // Without a bound transition the duration is 0 ms, and a 300 ms duration returns 316.
      val duration = getTransition()?.settings?.duration ?: 0L
      animator = ObjectAnimator.ofFloat(this, progressProperty, from, 0f).apply {
        this.duration = duration
        this.interpolator = this@TransitionView.interpolator
        addListener(object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            // An end callback from an animator that is no longer current must not overwrite
            // progress.
            if (this@TransitionView.animator != animation) return
            progress = 0f
          }
        })
        start()
      }
      // Pads the duration by roughly one frame.
      if (duration > 0L) duration + 16L
      else duration
    }
  }

  /**
   * Animates progress amount to 100%, and optionally advances the [TransitionIterator].
   * Cancels running animations.
   *
   * @see animateToStart
   * @see advanceIterator
   */
  fun animateToEnd(animate: Boolean = true, advance: Boolean = true): Long {
    // Uses the magnitude, so from -0.5 the animation runs 0.5 → 1, and a view parked at -1 counts
    // as already finished.
    val from = abs(progress)
    animator?.run {
      this@TransitionView.animator = null
      cancel()
    }
    return if (from == 1f || !animate) {
      // Passing through 1f applies the end state to the layer. Parking at -1 then hides the view
      // and lets advanceIterator pass its check.
      progress = 1f
      progress = -1f
      if (advance) advanceIterator()
      0L
    } else {
      val duration = getTransition()?.settings?.duration ?: 0L
      val target = this
      animator = ObjectAnimator.ofFloat(this, progressProperty, from, 1f).apply {
        this.duration = duration
        this.interpolator = this@TransitionView.interpolator
        addListener(object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            // Same guard as in animateToStart: a superseded animation neither parks progress nor
            // advances.
            if (this@TransitionView.animator != animation) return
            progress = 1f
            target.apply {
              progress = -1f
              if (advance) advanceIterator()
            }
          }
        })
        start()
      }
      // Pads the duration by roughly one frame.
      if (duration > 0L) duration + 16L
      else duration
    }
  }

  /**
   * Binds a [TransitionSpec] to the [TransitionView].
   *
   * @param[transition] [TransitionSpec] to bind
   * @param[iteratorState] [TransitionIterator.IteratorState] of the new [TransitionIterator] being
   * created from [transition]
   */
  fun bindTransition(transition: TransitionSpec, iteratorState: TransitionIterator.IteratorState?) {
    // Cancels coroutines launched for the previous layer.
    model?.scope?.cancel()
    // A child Job of the lifecycle's Job ends with the lifecycle but can also be cancelled alone
    // on rebind; the work runs on Dispatchers.Default.
    val scope = lifecycleScope + Job(lifecycleScope.coroutineContext[Job]) + Dispatchers.Default
    // Iris gets the scope, the current progress and its from/to values; Fade needs only the view.
    val effect = transition.settings.effect.run {
      when (this) {
        is TransitionEffect.Iris -> IrisTransitionEffect(
          this@TransitionView,
          scope,
          progress,
          from,
          to,
        )
        is TransitionEffect.Fade -> FadeTransitionEffect(this@TransitionView)
      }
    }
    // The saved iteratorState is passed in, and the lambda builds a state from a size at index 0:
    // shuffled with a new Random for CONTINUOUS, in order for SEQUENTIAL.
    val iterator = transition.settings.kind.let {
      when (it) {
        TransitionKind.CONTINUOUS -> ShuffleTransition(
          transition.visualModels,
          iteratorState,
        ) { size -> ShuffleTransition.ShuffleState(size, 0, Random()) }
        TransitionKind.SEQUENTIAL -> SequentialTransition(
          transition.visualModels,
          iteratorState,
        ) { size -> SequentialTransition.SequentialState(size, 0) }
      }
    }
    // Assigning through the setter resets and updates the layer before collection starts.
    model = TransitionModel(scope, transition, effect, iterator)
    // The flowOf(null) fallback would emit one null, which clears the visual list.
    val visualModels = this.model?.iterator?.models ?: flowOf(null)
    collectJob?.invoke()
    // Collection is bound to the lifecycle with Lifecycle.State.STARTED, and the stored dispose
    // reference stops it on the next bind.
    collectJob = toLifecycleStateFlow(visualModels, Lifecycle.State.STARTED, ::setVisualModel)::dispose
  }

  private fun setVisualModel(visualModel: Background?) {
    // A null background yields an empty list; otherwise a single StatefulVisualModel with a null
    // second argument.
    visualModelList = visualModel?.let {
      listOf(StatefulVisualModel(it, null))
    } ?: emptyList()
  }

  companion object {
    /** Sets the view's progress: the animators' [app.transition.TransitionProgressProperty]. */
    fun applyProgress(view: TransitionView, value: Float) {
      // Goes through the progress setter, so each animation frame updates the layer and the
      // visibility.
      view.progress = value
    }
  }
}
