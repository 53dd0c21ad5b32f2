/*
 * A serializable config record whose status is either Enabled or Disabled, each carrying the
 * timestamp of that change; the SerialName values tag which subtype is written in the JSON.
 */
package data.usermodel.repository

import datetime.QueryTimestamp

@kotlinx.serialization.Serializable
public data class AnalyticsConfigEntity(
    public val status: Status,
) {
    /**
     * Sealed, so the when-expressions that map to and from the domain Config stay exhaustive over
     * these two subtypes.
     */
    @kotlinx.serialization.Serializable
    public sealed interface Status {
        @kotlinx.serialization.Serializable
        @kotlinx.serialization.SerialName("enabled")
        public data class Enabled(public val enabledAt: QueryTimestamp) : Status

        @kotlinx.serialization.Serializable
        @kotlinx.serialization.SerialName("disabled")
        public data class Disabled(public val disabledAt: QueryTimestamp) : Status
    }
}
