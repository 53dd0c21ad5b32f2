package app.link

import app.link.nav.NavigationTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** How a link string becomes a link against the app's base link, and the screen route it carries. */
class LinkParsingTest {
    private val base = HomeLinkProvider().source

    @Test
    fun relativeLinksResolveUnderTheBaseAndKeepItsScheme() {
        val link = base.parseUrl("wheel/main?x=1").getOrNull()!!
        assertEquals("mediabox://localhost/wheel/main?x=1", link.scheme)
        assertEquals("/wheel/main", link.path)
        assertEquals(NavigationTarget.NavigationLink("mediabox"), link.origin)
        assertTrue(link.isValid())
        // The id is the hash of the path segments and the last segment.
        assertEquals(listOf("wheel", "main").hashCode().toString(16) + "_main", link.id)
        assertSame(base, base.parseUrl("  ").getOrNull())
    }

    @Test
    fun otherSchemesRouteByTheirSchemeUnderTheLocalRoot() {
        val link = base.parseUrl("grid://any/episodes/7").getOrNull()!!
        assertEquals("mediabox://localhost/grid/episodes/7", link.scheme)
        assertEquals(NavigationTarget.NavigationLink("grid"), link.origin)

        val web = base.parseUrl("https://example.org/a").getOrNull()!!
        assertEquals("https://example.org/a", web.scheme)
        assertEquals(NavigationTarget.NoneTarget, web.origin)
        assertFalse(web.isValid())
    }

    @Test
    fun opaqueAndMalformedLinksFail() {
        assertTrue(base.parseUrl("grid:episodes").isLeft())
        assertTrue(base.parseUrl("a b").isLeft())
    }
}
