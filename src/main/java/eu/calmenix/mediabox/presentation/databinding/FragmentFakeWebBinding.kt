/*
 * Wraps the fake-web layout: inflate feeds bind, which casts the root to ScrollView and finds the
 * text view by id.
 */
package eu.calmenix.mediabox.presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import binding.BindingBase
import eu.calmenix.mediabox.R

/**
 * View binding of res/layout/fragment_fake_web.xml (presentation/feature/fakeweb/FakeWebFragment).
 */
class FragmentFakeWebBinding private constructor(
    private val rootView: ScrollView,
    val textView: TextView,
) : BindingBase {
    override fun getRoot(): ScrollView = rootView

    companion object {
        /**
         * Inflates unattached so the parent only supplies layout params, then adds the view only
         * when attachToParent is set and parent is non-null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFakeWebBinding =
            bind(inflater.inflate(R.layout.fragment_fake_web, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * A root that is not a ScrollView, or a missing textView id, makes a cast throw.
         */
        @JvmStatic
        fun bind(view: View): FragmentFakeWebBinding = FragmentFakeWebBinding(
            view as ScrollView,
            view.findViewById<View>(R.id.textView) as TextView,
        )
    }
}
