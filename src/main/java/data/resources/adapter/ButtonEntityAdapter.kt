/*
 * Reads a ButtonEntity from a JSON object through a Moshi adapter and its factory. The factory
 * supplies this adapter only when the raw type is exactly ButtonEntity. Image URLs start out null.
 * The five sound URLs start from the LinkRepository defaults, and any matching key in the JSON
 * replaces them. baseUrl is the one required field. Writing is not supported.
 */
package data.resources.adapter

import data.resources.entity.ButtonEntity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import domain.model.link.ResourceLink
import domain.repository.LinkRepository
import lib.support.util.ext.rawType
import java.lang.reflect.Type

class ButtonEntityAdapter(
    private val linkRepository: LinkRepository,
    moshi: Moshi,
) : JsonAdapter<ButtonEntity>() {
    /**
     * Moshi asks each factory in turn, and returning null lets a later factory handle any other
     * type.
     */
    class Factory(val linkRepository: LinkRepository) : JsonAdapter.Factory {
        override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
            val rawType = type.rawType()
            return if (rawType == ButtonEntity::class.java) {
                ButtonEntityAdapter(linkRepository, moshi)
            } else {
                null
            }
        }
    }

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java)

    private fun urlFromRepo(block: LinkRepository.() -> ResourceLink?): String? =
        linkRepository.block()?.url

    override fun fromJson(reader: JsonReader): ButtonEntity {
        // defaults
        var normalStateImageUrl: String? = null
        var baseUrl: String? = null
        var highlightedStateImageUrl: String? = null
        var selectedStateImageUrl: String? = null
        var disabledStateImageUrl: String? = null

        // links / sounds
        var activateSoundUrl: String? = linkRepository.activateSound()?.url
        var deactivateSoundUrl: String? = linkRepository.deactivateSound()?.url
        var touchDownSoundUrl: String? = linkRepository.touchDownSound()?.url
        var touchUpSoundUrl: String? = linkRepository.touchUpSound()?.url
        var touchCancelSoundUrl: String? = linkRepository.touchCancelSound()?.url

        with(reader) {
            beginObject()
            while (hasNext()) {
                // The inner when yields the property name, or skips any token that is not a name
                // together with its value and moves on to the next entry.
                when (when (peek()) {
                    JsonReader.Token.NAME -> nextName()
                    else -> {
                        skipName()
                        skipValue()
                        continue
                    }
                }) {
                    "normalStateImageUrl" -> normalStateImageUrl = stringAdapter.fromJson(this)

                    "baseUrl" -> baseUrl = stringAdapter.fromJson(this)

                    "highlightedStateImageUrl" -> highlightedStateImageUrl = stringAdapter.fromJson(this)

                    "selectedStateImageUrl" -> selectedStateImageUrl = stringAdapter.fromJson(this)

                    "disabledStateImageUrl" -> disabledStateImageUrl = stringAdapter.fromJson(this)

                    "activateSoundUrl" -> activateSoundUrl = stringAdapter.fromJson(this)

                    "deactivateSoundUrl" -> deactivateSoundUrl = stringAdapter.fromJson(this)

                    "touchDownSoundUrl" -> touchDownSoundUrl = stringAdapter.fromJson(this)

                    "touchUpSoundUrl" -> touchUpSoundUrl = stringAdapter.fromJson(this)

                    "touchCancelSoundUrl" -> touchCancelSoundUrl = stringAdapter.fromJson(this)

                    else -> skipValue()
                }
            }
            endObject()
        }

        val sounds = ButtonEntity.Sounds(
            activateSoundUrl = activateSoundUrl,
            deactivateSoundUrl = deactivateSoundUrl,
            touchDownSoundUrl = touchDownSoundUrl,
            touchUpSoundUrl = touchUpSoundUrl,
            touchCancelSoundUrl = touchCancelSoundUrl,
        )

        // Building the entity fails with the reader path if baseUrl never appeared; every other
        // field may stay null.
        return ButtonEntity(
            baseUrl = baseUrl ?: throw JsonDataException("Required property 'baseUrl' missing at ${reader.path}"),
            normalStateImageUrl = normalStateImageUrl,
            highlightedStateImageUrl = highlightedStateImageUrl,
            selectedStateImageUrl = selectedStateImageUrl,
            disabledStateImageUrl = disabledStateImageUrl,
            sounds = sounds,
        )
    }

    /**
     * This adapter is read-only, and any attempt to serialise a ButtonEntity throws.
     */
    override fun toJson(writer: JsonWriter, value: ButtonEntity?) {
        throw UnsupportedOperationException()
    }
}
