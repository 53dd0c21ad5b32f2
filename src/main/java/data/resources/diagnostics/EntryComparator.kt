package data.resources.diagnostics

import app.io.compareNullable
import resolver.api.TemplateResolver

// Every collector has the same priority, so sorting keeps their given order.
internal class EntryComparator : Comparator<TemplateResolver> {

    /**
     * Both sides pass 0L, so the result never depends on the collectors.
     */
    override fun compare(o1: TemplateResolver, o2: TemplateResolver): Int = compareNullable(0L, 0L)
}
