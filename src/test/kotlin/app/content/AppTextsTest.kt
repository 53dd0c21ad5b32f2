package app.content

import app.file.repository.Lookup
import app.startup.AppHost
import app.startup.ProcessEnd
import arrow.core.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

// The app's texts as its wiring finds them: the shipped localisation index (assets/localization.json) names English,
// whose text library (assets/en/textlibrary.json) gives the text of a template's key.
@RunWith(RobolectricTestRunner::class)
class AppTextsTest {
    @After
    fun endTheProcess() = ProcessEnd.run()

    @Test
    fun aKeyGivesItsEnglishText() {
        val activity = AppHost.launch()
        val texts = activity.di.direct.instance<Lookup>()
        val text = CoroutineScope(Dispatchers.IO).async {
            texts.find(null, "AccountProxy.Login.InvalidCredentialsError").filterIsInstance<Either.Right<String>>().first().value
        }
        AppHost.waitFor("the text", 60_000) { text.isCompleted }
        assertEquals("Invalid credentials.", runBlocking { text.await() })
    }
}
