/*
 * Tests the delimited template engine with angle brackets as delimiters in two ways: rendering a
 * string directly through a plain map lookup, and compiling a string into a flow through a
 * TemplateLookup. That lookup's resolver reads texts from a stub repository.
 */
package app.template2

import app.content.TextLocaleFlow
import app.file.repository.Lookup
import app.model.Template
import app.template.TemplateValues
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

class DelimitedTemplateEngineTest {
    /**
     * Placeholders are written as <name>, so every expected string below depends on these two
     * characters.
     */
    private val engine = DelimitedTemplateEngine('<', '>')

    @Test
    fun placeholdersTakeTheirValuesAndUnknownOnesGoEmpty() {
        val values = mapOf("appId" to "X", "lang" to "en")
        assertEquals("X/feed/en.json", engine.render("<appId>/feed/<lang>.json", values::get))
        // values::get returns null for "missing", so that placeholder renders as nothing and
        // leaves the two slashes next to each other.
        assertEquals("a//b", engine.render("a/<missing>/b", values::get))
    }

    @Test
    fun aCompiledPlaceholderWhoseTextIsMissingGoesEmpty() {
        // The text repository knows "name" only; a missing text comes as a Left, as the repository gives it.
        val texts = object : Lookup {
            override val store = TextLocaleFlow(emptyFlow())
            override fun find(position: Int?, key: String): Flow<*> =
                flowOf(if (key == "name") Either.Right("Ann") else Either.Left(NullPointerException()))
        }
        val lookup = TemplateLookup(emptyMap(), TemplateResolver(engine, TemplateValues(emptyList()), texts), Template("Hi"), emptyList())
        // withTimeout keeps a flow that never emits from hanging the test. "Ann" fills <name>, and
        // the Left for <missing> renders as empty text.
        assertEquals("Hi Ann, !", runBlocking { withTimeout(5_000) { engine.compile("Hi <name>, <missing>!", lookup).first() } })
    }
}
