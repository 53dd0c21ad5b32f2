/*
 * Function object that reads an entry's name and returns it untyped.
 */
package app.album.flow2

import app.model.ContentEntry

object FieldValueGetter : (ContentEntry) -> Any? {
    override fun invoke(release: ContentEntry): Any? {
        return release.name
    }
}
