package presentation.widget.link

import android.animation.Animator
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.awaitCancellation

// Suspends until cancelled, then cancels and clears the referenced animator.
internal suspend fun cancelAnimatorCoroutine(animatorRef: Ref.ObjectRef<Animator?>) {
  // awaitCancellation only exits by throwing, so the finally block always runs.
  try {
    awaitCancellation()
  } finally {
    animatorRef.element?.cancel()
    animatorRef.element = null
  }
}
