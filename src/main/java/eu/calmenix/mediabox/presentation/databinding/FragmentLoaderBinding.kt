/*
 * Wraps the loader layout, whose only bound view is its FrameLayout root; inflate feeds bind,
 * which just casts.
 */
package eu.calmenix.mediabox.presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R

/** View binding of res/layout/fragment_loader.xml (the loader screen, app/loader/LoaderFragment: it binds no view). */
class FragmentLoaderBinding private constructor(
    private val rootView: FrameLayout,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * The parent only supplies layout params during inflation; the view is added afterwards
         * only when attachToParent is set and the parent is non-null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLoaderBinding =
            bind(inflater.inflate(R.layout.fragment_loader, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * Throws if the root is not a FrameLayout.
         */
        @JvmStatic
        fun bind(view: View): FragmentLoaderBinding = FragmentLoaderBinding(view as FrameLayout)
    }
}
