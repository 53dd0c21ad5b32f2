/*
 * Wraps the playlist-manager layout: inflate hands its unattached view to bind, which casts the
 * root and finds the list and the failure stub by id.
 */
package eu.calmenix.mediabox.presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import binding.BindingBase
import eu.calmenix.mediabox.R

/** View binding of res/layout/fragment_manage_playlists.xml (the parental area's playlist manager page). */
class FragmentManagePlaylistsBinding private constructor(
    private val rootView: FrameLayout,
    val recyclerView: RecyclerView,
    val failureStub: ViewStub,
) : BindingBase {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * The parent gives only layout params here; the view is added to a non-null parent only
         * when attachToParent is set.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentManagePlaylistsBinding =
            bind(inflater.inflate(R.layout.fragment_manage_playlists, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * Bind before failureStub is inflated, because an inflated ViewStub leaves the hierarchy
         * and its lookup would then fail.
         */
        @JvmStatic
        fun bind(view: View): FragmentManagePlaylistsBinding = FragmentManagePlaylistsBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.recyclerView) as RecyclerView,
            view.findViewById<View>(R.id.failureStub) as ViewStub,
        )
    }
}
