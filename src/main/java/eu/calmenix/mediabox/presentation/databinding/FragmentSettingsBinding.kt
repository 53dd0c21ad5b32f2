/*
 * Wraps the settings layout: inflate produces the root unattached and hands it to bind, which
 * casts it to LinearLayout and finds the tag and item lists, the progress indicator and the
 * failure stub by id.
 */
package eu.calmenix.mediabox.presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import binding.BindingBase
import com.google.android.material.progressindicator.CircularProgressIndicator
import eu.calmenix.mediabox.R

/** View binding of res/layout/fragment_settings.xml (the settings page of the parental area). */
class FragmentSettingsBinding private constructor(
    private val rootView: LinearLayout,
    val tags: RecyclerView,
    val items: RecyclerView,
    val progress: CircularProgressIndicator,
    val failureStub: ViewStub,
) : BindingBase {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The parent supplies layout params during inflation; the view joins a non-null parent
         * only when attachToParent is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSettingsBinding =
            bind(inflater.inflate(R.layout.fragment_settings, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * Call this before failureStub is inflated, since an inflated ViewStub is gone from the
         * hierarchy; any missing id or view of another type throws.
         */
        @JvmStatic
        fun bind(view: View): FragmentSettingsBinding = FragmentSettingsBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.tags) as RecyclerView,
            view.findViewById<View>(R.id.items) as RecyclerView,
            view.findViewById<View>(R.id.progress) as CircularProgressIndicator,
            view.findViewById<View>(R.id.failureStub) as ViewStub,
        )
    }
}
