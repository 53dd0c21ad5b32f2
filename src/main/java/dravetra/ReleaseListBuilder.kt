/*
 * Contract for building a mutable release list for one content.
 */
package dravetra

import app.model.Content

interface ReleaseListBuilder {
    fun buildReleaseList(content: Content, releases: List<Any>): ArrayList<Any>
}
