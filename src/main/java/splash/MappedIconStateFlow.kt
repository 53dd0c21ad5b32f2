/*
 * Turns each SplashScreen into exactly one NavigationIntent. Collecting wraps the collector in
 * MappedIconStateCollector, which reads the decor's links. A non-null videoLink gives VideoIntent
 * even when imageLink is also set; otherwise a non-null imageLink gives ImageIntent.
 */
package splash

import app.splash.SplashScreen
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedIconStateFlow(val upstream: Flow<SplashScreen>) : Flow<NavigationIntent> {
    class MappedIconStateCollector(val downstream: FlowCollector<NavigationIntent>) :
        FlowCollector<SplashScreen> {
        override suspend fun emit(value: SplashScreen) {
            val decor = value.decor
            val videoLink = decor.videoLink
            // Video takes precedence over image; neither means idle
            val icon: NavigationIntent = if (videoLink != null) {
                NavigationIntent.VideoIntent(videoLink)
            } else {
                val imageLink = decor.imageLink
                if (imageLink != null) {
                    NavigationIntent.ImageIntent(imageLink)
                } else {
                    // Reached only when both videoLink and imageLink are null.
                    NavigationIntent.IdleIntent
                }
            }
            downstream.emit(icon)
        }
    }

    override suspend fun collect(collector: FlowCollector<NavigationIntent>) {
        upstream.collect(MappedIconStateCollector(collector))
    }
}
