/*
 * Pairs a menu element with the page style it is shown in. Equality covers both parts, so the diff
 * treats a style change alone as changed content and the row is rebound.
 */
package preference.list

import app.core.value.Valued
import app.navigation2.Binding.Holder
import presentation.feature.settings2.MenuItem

class PreferenceItem(override val value: MenuItem, val pageStyle: Holder) : Valued<MenuItem> {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreferenceItem) return false

        if (value != other.value) return false
        if (pageStyle != other.pageStyle) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        // Uses the usual 31-multiplier combination of the same two fields that equals compares, so
        // equal items hash alike.
        result = 31 * result + pageStyle.hashCode()
        return result
    }

    override fun toString(): String {
        return "PreferenceItemHolder(value=$value, pageStyle=$pageStyle)"
    }
}
