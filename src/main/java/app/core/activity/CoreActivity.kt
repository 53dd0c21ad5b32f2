package app.core.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import app.flow.EventFlow
import app.flow3.LogCategory
import app.flow3.logInfo
import app.util.AppUtils
import effect.player.EffectPlayerFragment
import effect.player.EffectPlayerFragment2
import kotlinx.coroutines.Dispatchers
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DITrigger
import org.kodein.di.allInstances
import org.kodein.di.direct

/**
 * Base activity that provides dependency injection, forwards its callbacks to the
 * activity delegates and hosts the sound player fragments.
 */
open class CoreActivity : AppCompatActivity(), DIAware {

    companion object {}

    /**
     * Resolved on first use, not at construction, from the contexts below this activity and then the
     * application, which must implement DIAware.
     */
    override val di: DI by lazy {
        AppUtils.findDi(true) {
            this
        }
    }

    /**
     * Delegates return this same trigger, so none of them sets one of their own.
     */
    override val diTrigger: DITrigger?
        get() = null

    /**
     * Delegates receive the activity callbacks in the order listed here.
     */
    val delegates: ActivityDelegate by lazy {
        // The message sink is created first and the deeplink delegate last of the built-in ones, so
        // deeplinks are handled after the other delegates have started. The delegates that the DI's
        // activity component factories make follow them.
        CompositeActivityDelegate(
            this,
            arrayOf(
                MessageSinkDelegate(this),
                LayoutDirectionDelegate(this),
                SecurityProviderDelegate(this),
                OrientationFragment(this),
                WindowFragment(this),
                PermissionFragment(this),
                ScreenRecordFragment(this),
                PowerFragment(this),
                DeeplinkDelegate(this),
                *direct.allInstances<ActivityComponentFactory>().map { it.createComponent(this) }.toTypedArray(),
            )
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Start the sound player fragments
        if (supportFragmentManager.findFragmentByTag("continuous_sound") == null) {
            // The tag check avoids a second copy when the fragment manager has restored the
            // fragment after recreation. Container 0 adds it without a view.
            supportFragmentManager.commit(true) {
                add(0, EffectPlayerFragment2(), "continuous_sound")
            }
        }
        if (supportFragmentManager.findFragmentByTag("effect_sound") == null) {
            supportFragmentManager.commit(true) {
                add(0, EffectPlayerFragment(), "effect_sound")
            }
        }

        // Start delegates
        delegates.onCreate(intent, savedInstanceState)

        logInfo(LogCategory.NAVIGATION, "Core activity created; save state $savedInstanceState")


    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A null event skips the handlers and goes straight to the default handling.
        event?.let {

            // The first handler that returns true consumes the event.
            if (keyHandlers.any { fx ->
                    fx(it)
                }) {
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Forwards the intent to the delegates and emits its "__msg:" parcelable extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Delegates see the intent before any of its messages are emitted.
        delegates.onNewIntent(intent)

        // Extras without the prefix, or whose value is null, are skipped. For example, "__msg:foo"
        // emits ("foo", value).
        intent.extras?.let { extras ->
            extras.keySet()
                .filter { k -> k.startsWith("__msg:") }
                .forEach { k ->
                extras.getParcelable<Parcelable>(k)?.let { parcelable ->
                    val extraName = k.substring("__msg:".length)

                    Pair<String, Parcelable>(extraName, parcelable).let { kvPair ->
                        pendingExtras.emit(kvPair)
                    }
                }
            }
        }
    }

    /**
     * Listener for permission changes when request returns
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The superclass handles the result before the delegates are told.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Notify delegates of permission changes to respond
        delegates.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Listener for focus changes
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        delegates.onWindowFocusChanged(hasFocus)
    }

    /**
     * Parcelable extras of new intents, keyed by their name without the "__msg:" prefix
     */
    val pendingExtras = EventFlow<Pair<String, Parcelable>>(Dispatchers.Main.immediate)

    /**
     * Key handlers consulted before the default key handling
     */
    val keyHandlers = ArrayList<(KeyEvent) -> Boolean>()
}
