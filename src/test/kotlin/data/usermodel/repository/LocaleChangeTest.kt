/*
 * Collects the DI's locale flow on a background scope and waits for its first value. It then makes
 * Germany the default locale list and broadcasts ACTION_LOCALE_CHANGED, and waits until the flow
 * shows "de_DE".
 */
package data.usermodel.repository

import android.content.Intent
import android.os.LocaleList
import app.startup.AppHost
import app.startup.MainApplication
import app.startup.ProcessEnd
import domain.repository.RepositoryProvider
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The app follows a system locale change: the locale list that the link resolver reads (RepositoryProvider, bound in
// data_res) takes the new locales once the system broadcasts the change (LocaleChangeReceiver).
@RunWith(RobolectricTestRunner::class)
class LocaleChangeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The default locale list is process-wide, so it is saved here and restored afterwards to keep
     * the change from leaking into later tests.
     */
    private val before = LocaleList.getDefault()

    @After
    fun endTheProcess() {
        LocaleList.setDefault(before)
        ProcessEnd.run()
    }

    @Test
    fun aSystemLocaleChangeReachesTheLocalesLinksResolveBy() {
        val locales = (app as MainApplication).direct.instance<RepositoryProvider>().localeStateFlow
        // The collector on Dispatchers.Default appends while the test thread reads, so the list
        // must be thread-safe.
        val seen = CopyOnWriteArrayList<List<String>>()
        val job = CoroutineScope(Dispatchers.Default).launch { locales.collect { seen.add(it) } }
        AppHost.waitFor("the locales at the start", 10_000) { seen.isNotEmpty() }
        LocaleList.setDefault(LocaleList(Locale.GERMANY))
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        // Only the latest value counts, so earlier emissions do not matter; "de_DE" is
        // Locale.GERMANY's toString form.
        AppHost.waitFor("the changed locales", 10_000) { seen.last() == listOf("de_DE") }
        job.cancel()
    }
}
