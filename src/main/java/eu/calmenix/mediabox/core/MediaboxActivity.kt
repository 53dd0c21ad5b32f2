/*
 * Hosts the bookmarks screen and binds its two progress indicators to injected flows. onCreate
 * installs the splash screen and inflates the layout. It then ties the general progress bar, the
 * download indicator's visibility and its progress value to flows bound to the STARTED lifecycle
 * state. updateAspectRatio reports the decor view's width-to-height ratio; onStart calls it, and
 * other callers can too.
 */
package eu.calmenix.mediabox.core

import app.core.activity.CoreActivity
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import animation.AnimationDirection
import animation.getOrCreateAnimation
import bookmark.usecase.BookmarkDownloadStateSupplier
import display.DisplayLayoutListener
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.scan
import pelvorix.asset.serialization.toLifecycleStateFlow
import org.kodein.di.instance
import presentation.orientation.OrientationManager
import presentation.widget.BookmarkProgressView
import splash.ProgressBarVisibleTimeFlow
import util.isStatus
import variable.SetDeviceDisplayAspectUseCase

class MediaboxActivity : CoreActivity() {
    private val bookmarkDownloadFlowUseCase: BookmarkDownloadStateSupplier by instance()
    private val setDeviceDisplayAspectUseCase: SetDeviceDisplayAspectUseCase by instance()
    private val orientationManager: OrientationManager by instance()
    private val progressBarVisibleFlow: ProgressBarVisibleTimeFlow by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        /* do not change Splash Screen line placement - Specifically, must be BEFORE super.onCreate() */
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bookmarks_screen)
        // The !! makes a view missing from this layout fail at once with an exception.
        val layoutProgressBar = findViewById<FrameLayout>(R.id.progressBar)!!
        val progressBarAnimation =
            layoutProgressBar.getOrCreateAnimation(AnimationDirection.OUT_TO_BOTTOM)
        toLifecycleStateFlow(
            progressBarVisibleFlow(),
            Lifecycle.State.STARTED
        ) { isVisible -> progressBarAnimation.setVisible(isVisible, true) }
        val downloadProgressBar = findViewById<BookmarkProgressView>(R.id.downloadProgressBar)!!
        val downloadProgressBarAnimation =
            downloadProgressBar.getOrCreateAnimation(AnimationDirection.OUT_TO_LEFT)

        // scan keeps the indicator shown from the point the count goes above one until it returns
        // to zero. For example, counts 1, 2, 1, 0, 1 give false, true, true, false, false. The
        // combined result also hides the indicator whenever the orientation restrictions report
        // status 2.
        val isBookmarkIndicatorVisibleFlow = combine(
            bookmarkDownloadFlowUseCase().scan(false) { isVisible, state ->
                (isVisible || state.number > 1) && state.number != 0
            },
            orientationManager.getRestrictions()
        ) { isVisible, orientation ->
            isVisible && !orientation.isStatus(2)
        }
        toLifecycleStateFlow(
            isBookmarkIndicatorVisibleFlow,
            Lifecycle.State.STARTED,
        ) { isVisible -> downloadProgressBarAnimation.setVisible(isVisible, true) }
        // Progress values come from a separate invocation of the same supplier, independent of the
        // visibility flow above.
        toLifecycleStateFlow(
            bookmarkDownloadFlowUseCase(),
            Lifecycle.State.STARTED
        ) { state -> downloadProgressBar.downloadProgress = state }

        window.decorView.addOnLayoutChangeListener(
            DisplayLayoutListener(this)
        )
    }

    override fun onStart() {
        super.onStart()
        updateAspectRatio()
    }

    /**
     * Reports the window's aspect ratio once the decor view has a size.
     */
    fun updateAspectRatio() {
        val decorView = window.decorView
        val width = decorView.width
        val height = decorView.height
        // Before the first layout the decor view measures 0 in each direction, so the call is
        // skipped and no division by zero occurs. A 1080 by 1920 window reports 0.5625.
        if (width > 0 && height > 0) {
            setDeviceDisplayAspectUseCase.launchProduction(
                width.toFloat() / height
            )
        }
    }
}
