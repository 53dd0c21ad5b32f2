/*
 * Defines the closed set of event payloads an EventEntity can carry. Each payload is serializable,
 * and its @SerialName is the type token that EventEntity's serializer writes and then resolves.
 */
package app.analytics.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed interface EventEntityType {
    @Serializable
    @SerialName("CountContentView")
    data class CountContentView(val region: String, val contentLocale:String, val contentId:String, val watchTime:Double): EventEntityType {
        companion object
    }
    @Serializable
    @SerialName("CountActiveInstallation")
    data class CountActiveInstallation(
        val country:String,
        val region: String,
        val contentLocale: String,
        val counterName:String,
        val timePeriod: TimePeriod,
        val platform:String,
        val appSignatures:List<String>
    ) : EventEntityType {
        companion object
        /**
         * Nested inside CountActiveInstallation and serialized under its own fully qualified
         * serial name, separate from the payload's short one.
         */
        @Serializable
        @SerialName("eu.calmenix.mediabox.serializationx.analytics.mediabox.entity.EventEntityType.CountActiveInstallation.TimePeriod")
        data class TimePeriod(val indexInYear:Int, val index:Int, val year:Int){
            companion object
        }
    }
}
