/*
 * Wraps a child fragment, whose class the subclass chooses through fragmentClass, in a single
 * frame container and delegates to it. When the view is created, it places the child unless one of
 * exactly that class is already there. Load waiting and the focus hooks ask the base class first
 * and then consult the child found in the container. Window styling only recolours the container's
 * background.
 */
package presentation.proxy

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.commit
import androidx.lifecycle.LifecycleOwner
import ui.lifecycle.LoadAwaitable
import app.model.ScreenStyle
import presentation.R
import presentation.core.fragment.BareboneFragment
import presentation.core.fragment.BaseFragment
import presentation.databinding.ProxyBinding

/**
 * Hosts the fragment given by [fragmentClass] and forwards loading and focus
 * handling to it.
 */
abstract class ProxyFragment : BaseFragment<ProxyBinding>(), FragmentHost {

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> ProxyBinding
        get() = ProxyBindingInflater

    /**
     * Loading counts as finished only when the base load succeeds and the child exists, implements
     * LoadAwaitable and returns true; with no child the result is false.
     */
    override suspend fun awaitLoad(): Boolean {
        if (!super.awaitLoad()) {
            return false
        }
        val fragment = childFragmentManager.findFragmentById(
            R.id.proxy_content_fragment
        ) as? LoadAwaitable
        return fragment?.awaitLoad() == true
    }

    override fun applyWindowSettings(windowSettings: ScreenStyle) {
        val background = ColorDrawable(windowSettings.backgroundColor.argb)
        // If no binding is available, the colour is dropped.
        getViewBindingOrNull()
            ?.container
            ?.background = background
    }

    override fun ProxyBinding.onCreate(
        lifecycleOwner: LifecycleOwner,
        savedInstanceState: Bundle?
    ) {
        // The same class already shown keeps its instance (and state); a new child gets this
        // fragment's arguments.
        val child = fragmentClass()
        // Classes must match exactly, so an instance of a subclass of child is still replaced.
        if (childFragmentManager.findFragmentById(R.id.proxy_content_fragment)?.javaClass != child) {
            childFragmentManager.commit {
                // Class.newInstance needs an accessible no-argument constructor; if it throws, the
                // replace never happens.
                replace(R.id.proxy_content_fragment, child.newInstance().apply { arguments = this@ProxyFragment.arguments })
            }
        }
    }

    override fun onFocusClaim(data: Parcelable?): Boolean {
        // The child is asked only when the base class declines the claim.
        if (!super.onFocusClaim(data)) {
            val fragment = childFragmentManager.findFragmentById(
                R.id.proxy_content_fragment
            ) as? BareboneFragment
            return fragment?.onFocusClaim(data) == true
        }
        return true
    }

    override fun onFocusStateChanged(state: Parcelable?) {
        // Unlike the claim path, a state change reaches both the base class and the child.
        super.onFocusStateChanged(state)
        val fragment = childFragmentManager.findFragmentById(
            R.id.proxy_content_fragment
        ) as? BareboneFragment
        fragment?.onFocusStateChanged(state)
    }

    override fun onFocusStateDefault(): Parcelable? {
        // A non-null value from the base class wins; otherwise the child's value is used, or null
        // when there is no child.
        return super.onFocusStateDefault() ?: (childFragmentManager.findFragmentById(
            R.id.proxy_content_fragment
        ) as? BareboneFragment)?.onFocusStateDefault()
    }

    override fun onFocusViewChanged(oldView: View?, newView: View?): Parcelable? {
        return super.onFocusViewChanged(oldView, newView) ?: (childFragmentManager.findFragmentById(
            R.id.proxy_content_fragment
        ) as? BareboneFragment)?.onFocusViewChanged(oldView, newView)
    }

    object ProxyBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ProxyBinding {

        override fun invoke(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            attachToRoot: Boolean
        ): ProxyBinding {
            // The layout is inflated without attaching so the result can be cast, then added by
            // hand; attachToRoot with a null parent fails at the !! assertion.
            val layout = layoutInflater.inflate(
                R.layout.proxy,
                parent,
                false
            ).also {
                if (attachToRoot) {
                    parent!!.addView(it)
                }
            } as FrameLayout
            // The root layout is also the binding's container view.
            return ProxyBinding(layout, layout)
        }
    }

}
