package app.startup

import android.app.Application
import domain.repository.PreferencesRepository
import kotlinx.coroutines.runBlocking
import org.kodein.di.direct
import org.kodein.di.instance

/** As after a first run: the launch file's onboarding revision is stored as seen, so the splash goes on to the home scene. */
fun onboardingSeen(app: Application) = runBlocking {
    (app as MainApplication).direct.instance<PreferencesRepository>().setOnboardingRevision(1)()
}
