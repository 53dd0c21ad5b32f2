package app.network

import android.view.animation.DecelerateInterpolator
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The cases of SingletonFactory that something builds: 5 (app.settings2.Preference's flow) and 9
 * (app.animation2.DotsDrawable's interpolator). SingletonFactory.kt keeps, out of the build (moved
 * aside), the cases that nothing builds.
 */
internal class SingletonFactory(
    private val case: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (case) {
            // Starts at true; each call yields a separate flow.
            5 -> MutableStateFlow(true)

            9 -> DecelerateInterpolator()

            else -> throw IllegalArgumentException("SingletonFactory case $case")
        }
    }
}
