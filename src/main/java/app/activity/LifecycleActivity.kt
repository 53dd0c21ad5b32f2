package app.activity

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment
import androidx.core.view.KeyEventDispatcher

/**
 * Activity that owns a [LifecycleRegistry] and passes key events through [KeyEventDispatcher] first.
 */
open class LifecycleActivity : Activity(), LifecycleOwner, KeyEventDispatcher.Component {

  @JvmField
  val registry = LifecycleRegistry(this)

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Attaches the androidx ReportFragment, which forwards this activity's lifecycle events to its
    // lifecycle.
    ReportFragment.injectIfNeededIn(this)
  }

  public override fun onSaveInstanceState(outState: Bundle) {
    // Drops to CREATED before state is saved, so observers no longer treat the activity as
    // started.
    registry.currentState = Lifecycle.State.CREATED
    super.onSaveInstanceState(outState)
  }

  public override fun getLifecycle(): Lifecycle = registry

  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    val view = window.decorView
    // A true result from KeyEventDispatcher.a consumes the event before any other dispatch.
    return if (KeyEventDispatcher.a(view, event)) {
      true
    } else KeyEventDispatcher.b(this, view, this, event)
  }

  final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
    val view = window.decorView
    return if (KeyEventDispatcher.a(view, event)) {
      true
    } else super.dispatchKeyShortcutEvent(event)
  }

  /**
   * Runs the platform dispatch, bypassing the override above, so KeyEventDispatcher can fall back without
   * re-entering it.
   */
  final override fun m(event: KeyEvent): Boolean = super.dispatchKeyEvent(event)

}
