package presentation.core.fragment

import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withStarted
import androidx.savedstate.SavedStateRegistry
import app.device.isTelevision
import androidx.lifecycle.lifecycleScope
import app.state.SavedStateMap
import app.model.LambdaDispatcher
import app.di5.forEachDescendant
import presentation.util.asLifecycleFlow
import ui.lifecycle.LoadAwaitable
import app.viewmodel.ParcelableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DITrigger
import org.kodein.di.android.x.closestDI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * Base fragment providing a DI container, a saved focus state and load tracking.
 *  - [markAsLoaded] marks the fragment as loaded; actions passed to [runAfterLoad] wait for it.
 *  - [AutoLoadedFragment] implementations are treated as loaded from creation.
 *  - The focus state is kept in the saved state registry so it survives recreation.
 */
abstract class BareboneFragment: Fragment(), DIAware, LoadAwaitable {
    private var focusState: Parcelable? = null
    private val bareboneHelper = BareboneHelper(this)

    private var focusStateConsumed = false
    private val isLoadedPendingActionQueue = arrayListOf<() -> Unit>()
    private val isLoadedPendingActionQueueMutex: Mutex = Mutex()
    val isFocusableSink = MutableStateFlow(false)
    val isLoadedSink = MutableStateFlow(false)

    override suspend fun awaitLoad(): Boolean {
        // Everything after this point runs only once this call returns.
        lifecycle.withStarted {
        }

        // Give views a delay to settle after view loaded
        delay(AWAIT_EXTRA_TIME)

        return true
    }

    /**
     * Tree walk: attached descendants that implement LoadAwaitable are awaited in parallel with an
     * individual elapsed time captured per child.
     */
    suspend fun awaitLoadViews(): Boolean {
        withContext(Dispatchers.Main) {
            val views = ArrayList<LoadAwaitable>()
            val view = view
            if (view != null) {
                // Only attached descendants are collected, since a detached view may never finish
                // loading.
                view.forEachDescendant { currentView ->
                    if (currentView is LoadAwaitable && currentView.isAttachedToWindow) {
                        views.add(currentView)
                    }
                }
            }

            val imagesAsync = views.map {
                val startTime = SystemClock.elapsedRealtime()
                // Main.immediate starts each child's awaitLoad at once on the main thread;
                // withContext returns only after every child has finished.
                it to async(Dispatchers.Main.immediate) {
                    it.awaitLoad()
                    SystemClock.elapsedRealtime() - startTime
                }
            }
            imagesAsync.forEach { (_/*view*/, deferred) ->
                deferred.await()
            }
        }
        return true
    }
    open fun focuso(focusable: Boolean) {
        when (val view = view) {
            is ViewGroup -> {
                // No standard focus on the container itself.
                view.isFocusable = false
                // Blocking descendants keeps a non-focusable fragment's children from taking
                // focus.
                view.descendantFocusability =
                    if  (focusable) ViewGroup.FOCUS_BEFORE_DESCENDANTS
                    else            ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }
        }
        // Set before claiming, so tryFocus and the focus observer already see the fragment as
        // focusable.
        this@BareboneFragment.isFocusableSink.value = focusable
        if (focusable) {
            _focuso()
        }
    }
    override val di: DI get() = bareboneHelper.di
    override val diTrigger: DITrigger? get() = null
    val isLoadedFlow: Flow<Boolean> get() = isLoadedSink

    fun isTv() = requireContext().isTelevision()
    open fun markAsLoaded() {
        if (!isLoadedSink.value) {
            isLoadedSink.value = true
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bareboneHelper.fragment.savedStateRegistry.registerSavedStateProvider(
            VIEW_MODEL_STATE,
            bareboneHelper.viewModelStateProvider
        )
        // Returns null when nothing was restored, or once the key has been consumed; the default
        // state is used in both cases.
        val state = savedStateRegistry.consumeRestoredStateForKey(FOCUS_STATE)?.getParcelable<Parcelable>(
            FOCUS_STATE
        ) ?: onFocusStateDefault()
        // Also resets focusStateConsumed through onFocusStateChanged, so the restored or default
        // state can be claimed.
        setFocusState(state)

        savedStateRegistry.registerSavedStateProvider(FOCUS_STATE, focusSavedStateProvider)
        // Auto-loaded fragments are marked loaded here and are never reset in onDestroyView.
        if (this is AutoLoadedFragment) {
            isLoadedSink.value = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (this !is AutoLoadedFragment) {
            // Queued actions wait for a new markAsLoaded after the view is recreated.
            isLoadedSink.value = false
        }
    }

    /**
     * Claims focus for this fragment. Return true to consume the focus state.
     */
    open fun onFocusClaim(focusState: Parcelable?): Boolean = false

    /**
     * The focus state has been updated.
     */
    open fun onFocusStateChanged(focusState: Parcelable?) {
        // Set this to false so the new state can be claimed again by tryFocus.
        focusStateConsumed = false
    }

    /**
     * The focus state used when no state was restored from the saved state registry.
     */
    open fun onFocusStateDefault(): Parcelable? = null

    /**
     * Called when the global focus changes. Returns the new focus state, or null to keep the current one.
     */
    open fun onFocusViewChanged(oldFocus: View?, newFocus: View?): Parcelable? = null
    override fun onPause() {
        // The listener is attached only while resumed, so focus changes while paused leave the
        // focus state unchanged.
        view?.viewTreeObserver?.removeOnGlobalFocusChangeListener(focusObserver)

        super.onPause()
    }
    override fun onResume() {
        super.onResume()
        view?.viewTreeObserver?.addOnGlobalFocusChangeListener(focusObserver)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copies the queue before clearing it, so a block that calls runAfterLoad while the queue
        // is being run cannot change the list being iterated.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                combine(isLoadedFlow, asLifecycleFlow()) { isLoaded, lifecycleState -> isLoaded to lifecycleState }.collect { (isLoaded, lifecycleState) ->
                    if (shouldRunAfterLoadBeRunImmediately(isLoaded, lifecycleState)) {
                        // Copy and clear the queue before running the actions.
                        isLoadedPendingActionQueue.toMutableList().apply {
                            isLoadedPendingActionQueue.clear()
                            forEach { it() }
                        }
                    }
                }
            }
        }
    }

    fun runAfterLoad(block: () -> Unit) {
        // Queue this code until the fragment is marked as loaded.
        if (shouldRunAfterLoadBeRunImmediately()) {
            // Only isLoaded decides this; the lifecycle state is ignored, and the block runs on
            // the caller's thread.
            block()
        }
        else {
            isLoadedPendingActionQueue.add(block)
        }
    }
    fun tryFocus() {
        if (isFocusableSink.value && !focusStateConsumed) {
            _focuso()
        }
    }

    private val focusObserver = ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus ->
        if (focusState == null || isFocusableSink.value) {
            val newState = onFocusViewChanged(oldFocus, newFocus)
            if (newState != null) {
                setFocusState(newState)
            }
        }
    }

    private val focusSavedStateProvider = SavedStateRegistry.SavedStateProvider {
        // A null focus state is saved as null, and restoring it falls back to onFocusStateDefault.
        Bundle().apply { putParcelable(FOCUS_STATE, focusState) }
    }

    private fun setFocusState(value: Parcelable?) {
        focusState = value

        onFocusStateChanged(value)
    }

    private fun _focuso() {
        // The state stays unconsumed until a claim succeeds, so tryFocus can retry.
        if (onFocusClaim(focusState)) {
            focusStateConsumed = true
        }
    }

    private fun shouldRunAfterLoadBeRunImmediately(
        isLoaded: Boolean = isLoadedSink.value,
        lifecycleState: Lifecycle.State = lifecycle.currentState,
    ): Boolean {
        return isLoaded
    }
    companion object {

        // Extra time given to views to settle after they are loaded.
        private const val AWAIT_EXTRA_TIME = 100L

        // Keys for saved state bundles
        private const val FOCUS_STATE = "focus_state"
        private const val VIEW_MODEL_STATE = "vm_state"

    }

    /**
     * Hosts the fragment's DI container and saves the state of its view models.
     */
    class BareboneHelper(val fragment: Fragment): DIAware {

        /**
         * allowSilentOverride lets the SavedStateMap binding below replace the one inherited from
         * the parent container.
         */
        override val di: DI by DI.lazy(allowSilentOverride = true) {
            val parentDi = fragment.closestDI()
            extend(parentDi)
            // The fragment's own SavedStateMap: the view models' state restored from this fragment's
            // saved bundle over the parent's map, when the parent has one (app.model.LambdaDispatcher 3).
            bind<SavedStateMap>() with singleton { LambdaDispatcher(3, this@BareboneHelper, lazyOf(parentDi))(null) as SavedStateMap }
        }

        val viewModelStateProvider = SavedStateRegistry.SavedStateProvider {
            val viewModelStore = fragment.viewModelStore
            val keys = HashSet(viewModelStore.keys())
            // View models that are not ParcelableState, or whose state is null, are left out of
            // the bundle.
            keys.map { key ->
                val viewModel = fragment.viewModelStore[key]
                key to (viewModel as? ParcelableState<*>)?.getState()
            }.mapNotNull {
                if (it.second != null) {
                    it.first to it.second
                }
                else {
                    null
                }
            }.toTypedArray()
                .let { bundleOf(*it) }
        }
    }
}
