/*
 * Turns the splash screen's layout into typed fields for its background media, progress
 * indicators, action button and failure stub. inflate builds the view detached and passes it to
 * bind.
 */
package presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import presentation.R
import presentation.widget.LinkImageButtonView
import presentation.widget.LinkImageView
import presentation.widget.ProgressView
import presentation.widget.video.SimpleVideoPlayerView

/** The views of res/layout/fragment_splash.xml that the splash screen binds. */
class FragmentSplashBinding(
    private val rootView: FrameLayout,
    val backgroundImageView: LinkImageView,
    val videoPlayerView: SimpleVideoPlayerView,
    val progressView: ProgressView,
    val circleProgressBar: CircularProgressIndicator,
    val actionButton: LinkImageButtonView,
    val failureStub: ViewStub,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSplashBinding =
            bind(inflater.inflate(R.layout.fragment_splash, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * Every child is found with findViewById and cast, so a missing id throws on the null
         * result and a changed view class throws ClassCastException. The failure stub is found
         * only while it is uninflated, because a ViewStub removes itself from its parent when it
         * inflates, so bind has to run on a freshly inflated layout.
         */
        fun bind(view: View): FragmentSplashBinding = FragmentSplashBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.background_image_view) as LinkImageView,
            view.findViewById<View>(R.id.video_player_view) as SimpleVideoPlayerView,
            view.findViewById<View>(R.id.progress_view) as ProgressView,
            view.findViewById<View>(R.id.circle_progress_bar) as CircularProgressIndicator,
            view.findViewById<View>(R.id.action_button) as LinkImageButtonView,
            view.findViewById<View>(R.id.failure_stub) as ViewStub,
        )
    }
}
