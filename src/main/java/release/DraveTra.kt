/*
 * Builds the release list by copying releases in order and dropping every entry whose state is
 * Locked; content plays no part in the result.
 */
package release

import android.os.Build
import app.model.Content
import app.model.ContentEntry
import dravetra.ReleaseListBuilder
import java.util.Locale

class DraveTra : ReleaseListBuilder {

    override fun buildReleaseList(content: Content, releases: List<ContentEntry>): ArrayList<ContentEntry> =
        excludeLocked(release = releases)

    fun excludeLocked(release: List<ContentEntry>): ArrayList<ContentEntry> {
        val validReleases = arrayListOf<ContentEntry>()
        for (r in release)
        {
            if (r.state is ContentEntry.State.Locked) continue
            validReleases.add(r)
        }
        return validReleases
    }

    companion object {
        /**
         * Evaluated once when the companion loads. Locale.ROOT keeps the lowercase comparison
         * independent of the device locale.
         */
        val isAmazon = (Build.MANUFACTURER.lowercase(Locale.ROOT) == "amazon")
    }
}
