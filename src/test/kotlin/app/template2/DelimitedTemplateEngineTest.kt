package app.template2

import org.junit.Assert.assertEquals
import org.junit.Test

class DelimitedTemplateEngineTest {
    private val engine = DelimitedTemplateEngine('<', '>')

    @Test
    fun placeholdersTakeTheirValuesAndUnknownOnesGoEmpty() {
        val values = mapOf("appId" to "X", "lang" to "en")
        assertEquals("X/feed/en.json", engine.render("<appId>/feed/<lang>.json", values::get))
        assertEquals("a//b", engine.render("a/<missing>/b", values::get))
    }
}
