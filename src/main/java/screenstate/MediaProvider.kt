/*
 * Supplies a MediaInfo.Item on demand; media() always returns a non-null item.
 */
package screenstate

import analytics.model.MediaInfo

interface MediaProvider {
    fun media(): MediaInfo.Item
}
