package animation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.model.Intro

/**
 * Plays the given animation configurations sequentially on the target view.
 *
 * This function animates the [target] view through a series of states defined by [animations].
 * It starts by setting the view to the initial state defined by the first animation configuration,
 * then performs subsequent sequential animations linking properties.
 *
 * @param animations The list of animation configurations defining the sequence of states.
 * @param target The view to be animated.
 * @param totalDuration The total duration of the entire animation sequence in milliseconds.
 * @param delay The initial delay before the animation starts in milliseconds.
 *
 * @throws NoSuchElementException If the [animations] list is empty.
 */
fun playStaggeredAnimation(
    animations: List<AnimationConfig>,
    target: View,
    totalDuration: Long,
    delay: Long,
) {
    // Every value in the first config is applied at once, before the start delay, so the view
    // holds its starting pose while it waits. A null property falls back to no change: alpha and
    // scale 1, translation 0.
    val props = target.viewPropertyDelegates
    val initialState = animations.first()

    props.alpha = initialState.alpha?.invoke(target) ?: 1f
    props.scaleX = initialState.scaleX?.invoke(target) ?: 1f
    props.scaleY = initialState.scaleY?.invoke(target) ?: 1f
    props.translationX = initialState.translationX?.invoke(target) ?: 0f
    props.translationY = initialState.translationY?.invoke(target) ?: 0f

    val animatorList = animations
        .drop(1)
        .mapIndexed { index, config ->
            ValueAnimator.ofFloat(0f, 1f).apply {
                // Each step gets an equal share, rounded down. For example, 600 ms over three
                // configs gives two steps of 300 ms. With a single config this body never runs, so
                // there is no division by zero.
                duration = totalDuration / (animations.size - 1)
                // Indices from drop(1) start one behind, so animations[index] is the config just
                // before this one. The start values are read once, here, when the animators are
                // built.
                val prevConfig = animations[index]
                val scaleX = prevConfig.scaleX?.invoke(target) ?: 1f
                val scaleY = prevConfig.scaleY?.invoke(target) ?: 1f
                val alpha = prevConfig.alpha?.invoke(target) ?: 1f
                val translationY = prevConfig.translationY?.invoke(target) ?: 0f
                val translationX = prevConfig.translationX?.invoke(target) ?: 0f
                addUpdateListener(
                    AnimationUpdateListener(
                        config,
                        target,
                        scaleX,
                        props,
                        scaleY,
                        alpha,
                        translationY,
                        translationX,
                    ),
                )
            }
        }.toList()

    // The delay applies once, before the first step; later steps follow with no gap.
    AnimatorSet().apply {
        startDelay = delay
        playSequentially(animatorList)
    }.start()
}

/**
 * Executes a group of animations based on the specified intro animation parameters.
 *
 * This function generates a series of animation configurations based on the provided [Intro] state.
 * It then applies these animations to the child views of the specified [view] according to the
 * specified order.
 *
 * @param view The [ViewGroup] where the animation takes place.
 * @param introAnimation The intro animation parameters specifying the animation style, edge, duration, etc.
 */
fun runIntroAnimation(
    view: ViewGroup,
    introAnimation: Intro,
) {
    val animations = when (introAnimation) {
        is Intro.Fade -> listOf(
            AnimationConfig(alpha = ZERO_VIEW_FLOAT),
            AnimationConfig(
                alpha = DEFAULT,
            ),
        )

        is Intro.Slide -> {
            val edge = introAnimation.edge
            // Only TOP and BOTTOM get a Y offset, with TOP positive and BOTTOM negative. A null
            // here becomes 0 in playStaggeredAnimation.
            val translationY = when (edge) {
                Intro.Slide.Edge.TOP, Intro.Slide.Edge.BOTTOM -> {
                    HeightFraction(if (edge == Intro.Slide.Edge.TOP) 1f else -1f)
                }

                else -> null
            }
            val translationX = when (edge) {
                Intro.Slide.Edge.START, Intro.Slide.Edge.END -> {
                    WidthFraction(
                        if (edge == Intro.Slide.Edge.START) 1f else -1f,
                    )
                }

                else -> null
            }

            listOf(
                AnimationConfig(
                    translationY = translationY,
                    translationX = translationX,
                    alpha = ZERO_VIEW_FLOAT,
                ),
                AnimationConfig(
                    interpolator = introAnimation.interpolator ?: FloatIdentity2,
                    translationY = ZERO_VIEW_FLOAT,
                    translationX = ZERO_VIEW_FLOAT,
                    alpha = DEFAULT,
                ),
            )
        }

        is Intro.Zoom -> {
            // These are passed as references so each child's start scale comes from invoke(target)
            // for that view.
            val scaleX = introAnimation::getScaleX
            val scaleY = introAnimation::getScaleY

            listOf(
                AnimationConfig(
                    scaleX = scaleX,
                    scaleY = scaleY,
                    alpha = ZERO_VIEW_FLOAT,
                ),
                AnimationConfig(
                    interpolator = introAnimation.interpolator ?: FloatIdentity3,
                    scaleX = DEFAULT,
                    scaleY = DEFAULT,
                    alpha = DEFAULT,
                ),
            )
        }
    }
    val startDelay = introAnimation.startOffset
    val totalDuration = introAnimation.duration
    val timeForEachAnimation = introAnimation.step
    // Children are offset only by their start delay, and each one runs the full duration. For
    // example, a step of 50 and an offset of 100 start child 0 at 100 ms and child 2 at 200 ms.
    when (introAnimation.order) {
        Intro.Order.DEFAULT -> {
            for (i in 0..<view.childCount) {
                val child = view.getChildAt(i)
                // Any ViewPropertyAnimator on the child is stopped before its start state is
                // applied.
                child.animate().cancel()
                playStaggeredAnimation(
                    animations,
                    child,
                    totalDuration = totalDuration,
                    delay = (i * timeForEachAnimation) + startDelay,
                )
            }
        }

        Intro.Order.REVERSE -> {
            // With 4 children, index 3 waits only the offset and index 0 waits three steps more.
            for (i in (view.childCount - 1) downTo 0) {
                val child = view.getChildAt(i)
                child.animate().cancel()
                // The last child starts first.
                playStaggeredAnimation(
                    animations,
                    child,
                    totalDuration = totalDuration,
                    delay = ((view.childCount - 1 - i) * timeForEachAnimation) + startDelay,
                )
            }
        }

        Intro.Order.RANDOM -> {
            // The children are copied before shuffling, so the view's own child order is left
            // alone. i is the position in the shuffled list.
            val children = view.children.toMutableList()
            children.shuffle()
            children.forEachIndexed { i, child ->
                child.animate().cancel()
                playStaggeredAnimation(
                    animations,
                    child,
                    totalDuration = totalDuration,
                    delay = (i * timeForEachAnimation) + startDelay,
                )
            }
        }
    }
}
