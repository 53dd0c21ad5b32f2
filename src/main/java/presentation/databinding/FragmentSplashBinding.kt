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
            bind(inflater.inflate(R.layout.fragment_splash, parent, attachToParent))

        fun bind(view: View): FragmentSplashBinding = FragmentSplashBinding(
            view as FrameLayout,
            view.findViewById(R.id.background_image_view),
            view.findViewById(R.id.video_player_view),
            view.findViewById(R.id.progress_view),
            view.findViewById(R.id.circle_progress_bar),
            view.findViewById(R.id.action_button),
            view.findViewById(R.id.failure_stub),
        )
    }
}
