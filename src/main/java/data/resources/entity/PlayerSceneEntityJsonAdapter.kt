/*
 * Converts PlayerSceneEntity to and from a JSON object with Moshi, handing each of the thirteen
 * property values to a per-type adapter looked up once in the constructor. fromJson accepts keys
 * in any order and collects them into nullable locals, then builds the entity only after the
 * object closes. Required properties are therefore checked twice: an explicit null fails as soon
 * as it is read, and an absent key fails at construction. toJson writes all thirteen names in
 * constructor order through the same delegate adapters.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only to look up the delegate adapters below; the class's own fields
 * never change after construction, and each read keeps its state in fromJson's locals.
 */
class PlayerSceneEntityJsonAdapter(moshi: Moshi) : JsonAdapter<PlayerSceneEntity>() {
    /**
     * Position in this list is the index selectName returns, so the when branches in fromJson
     * depend on this exact order; inserting a name before playButtonModel, for example, would make
     * index 12 mean the new key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("backgroundVisual",
            "titleBannerModelUrl", "errorViewModelUrl", "progressBarModel",
            "babyModeButtonModel", "windowModeButtonModel", "chromecastButtonModel",
            "closeButtonModel", "backwardButtonModel", "forwardButtonModel", "repeatButtonModel",
            "pauseButtonModel", "playButtonModel")

    private val nullableVisualEntityAdapter: JsonAdapter<VisualEntity?> =
            moshi.adapter(VisualEntity::class.java, emptySet(), "backgroundVisual")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "titleBannerModelUrl")

    /**
     * Built from the same String lookup as stringAdapter, but its result is stored without a null
     * check, so null is an accepted outcome for errorViewModelUrl.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "errorViewModelUrl")

    private val nullableProgressBarEntityAdapter: JsonAdapter<ProgressBarEntity?> =
            moshi.adapter(ProgressBarEntity::class.java, emptySet(), "progressBarModel")

    /**
     * Shared by all seven required button properties, even though the lookup names only
     * babyModeButtonModel.
     */
    private val buttonEntityAdapter: JsonAdapter<ButtonEntity> =
            moshi.adapter(ButtonEntity::class.java, emptySet(), "babyModeButtonModel")

    /**
     * Shared by windowModeButtonModel and chromecastButtonModel, whose results are stored without
     * a null check.
     */
    private val nullableButtonEntityAdapter: JsonAdapter<ButtonEntity?> =
            moshi.adapter(ButtonEntity::class.java, emptySet(), "windowModeButtonModel")

    override fun toString(): String = "GeneratedJsonAdapter(PlayerSceneEntity)"

    /**
     * Reads exactly one JSON object, so the reader must be positioned at its start or beginObject
     * fails. Locals start as null because keys may arrive in any order or not at all.
     */
    override fun fromJson(reader: JsonReader): PlayerSceneEntity {
        reader.beginObject()
        var backgroundVisual: VisualEntity? = null
        var titleBannerModelUrl: String? = null
        var errorViewModelUrl: String? = null
        var progressBarModel: ProgressBarEntity? = null
        var babyModeButtonModel: ButtonEntity? = null
        var windowModeButtonModel: ButtonEntity? = null
        var chromecastButtonModel: ButtonEntity? = null
        var closeButtonModel: ButtonEntity? = null
        var backwardButtonModel: ButtonEntity? = null
        var forwardButtonModel: ButtonEntity? = null
        var repeatButtonModel: ButtonEntity? = null
        var pauseButtonModel: ButtonEntity? = null
        var playButtonModel: ButtonEntity? = null
        // A repeated key overwrites the earlier value; two playButtonModel entries keep the
        // second.
        while (reader.hasNext()) {
            // Returns the matching index from options, or -1 for any name not in the list.
            when (reader.selectName(options)) {
                0 -> backgroundVisual = nullableVisualEntityAdapter.fromJson(reader)
                1 -> {
                    titleBannerModelUrl = stringAdapter.fromJson(reader)
                    // A JSON null for a required property fails here at once;
                    // {"titleBannerModelUrl": null} throws before any later key is read.
                    titleBannerModelUrl ?: throw Util.unexpectedNull("titleBannerModelUrl", "titleBannerModelUrl",
                        reader)
                }
                // Optional properties take whatever the delegate returns, so a JSON null and an
                // absent key both leave the property null.
                2 -> errorViewModelUrl =
                    nullableStringAdapter.fromJson(reader)
                3 -> progressBarModel =
                        nullableProgressBarEntityAdapter.fromJson(reader)
                // Every required button repeats case 1's read-then-null-check pattern against the
                // shared buttonEntityAdapter.
                4 -> {
                    babyModeButtonModel = buttonEntityAdapter.fromJson(reader)
                    babyModeButtonModel ?: throw Util.unexpectedNull("babyModeButtonModel", "babyModeButtonModel", reader)
                }
                5 -> windowModeButtonModel =
                        nullableButtonEntityAdapter.fromJson(reader)
                6 -> chromecastButtonModel =
                        nullableButtonEntityAdapter.fromJson(reader)
                7 -> {
                    closeButtonModel = buttonEntityAdapter.fromJson(reader)
                    closeButtonModel ?: throw Util.unexpectedNull("closeButtonModel", "closeButtonModel", reader)
                }
                8 -> {
                    backwardButtonModel = buttonEntityAdapter.fromJson(reader)
                    backwardButtonModel ?: throw Util.unexpectedNull("backwardButtonModel", "backwardButtonModel", reader)
                }
                9 -> {
                    forwardButtonModel = buttonEntityAdapter.fromJson(reader)
                    forwardButtonModel ?: throw Util.unexpectedNull("forwardButtonModel", "forwardButtonModel", reader)
                }
                10 -> {
                    repeatButtonModel = buttonEntityAdapter.fromJson(reader)
                    repeatButtonModel ?: throw Util.unexpectedNull("repeatButtonModel", "repeatButtonModel", reader)
                }
                11 -> {
                    pauseButtonModel = buttonEntityAdapter.fromJson(reader)
                    pauseButtonModel ?: throw Util.unexpectedNull("pauseButtonModel", "pauseButtonModel", reader)
                }
                12 -> {
                    playButtonModel = buttonEntityAdapter.fromJson(reader)
                    playButtonModel ?: throw Util.unexpectedNull("playButtonModel", "playButtonModel", reader)
                }
            -1 -> {
                // On -1 the name has not been consumed, so both the name and its value must be
                // skipped to keep the reader aligned; unknown keys are ignored rather than
                // rejected.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        // The object is closed before the required-property checks, so an absent property is
        // reported only after the whole object has been read.
        reader.endObject()
        // An object without playButtonModel finishes the loop with that local still null and
        // throws missingProperty here. The checks run in argument order, so the first absent
        // property in declaration order is the one reported.
        return PlayerSceneEntity(backgroundVisual,
                titleBannerModelUrl ?: throw Util.missingProperty("titleBannerModelUrl", "titleBannerModelUrl", reader),
                errorViewModelUrl,
                progressBarModel,
                babyModeButtonModel ?: throw Util.missingProperty("babyModeButtonModel", "babyModeButtonModel", reader),
                windowModeButtonModel,
                chromecastButtonModel,
                closeButtonModel ?: throw Util.missingProperty("closeButtonModel", "closeButtonModel", reader),
                backwardButtonModel ?: throw Util.missingProperty("backwardButtonModel", "backwardButtonModel",
                        reader),
                forwardButtonModel ?: throw Util.missingProperty("forwardButtonModel", "forwardButtonModel", reader),
                repeatButtonModel ?: throw Util.missingProperty("repeatButtonModel", "repeatButtonModel", reader),
                pauseButtonModel ?: throw Util.missingProperty("pauseButtonModel", "pauseButtonModel", reader),
                playButtonModel ?: throw Util.missingProperty("playButtonModel", "playButtonModel", reader))
    }

    /**
     * A null entity is refused instead of being written as a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: PlayerSceneEntity?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name is followed directly by its value because JsonWriter expects a value after
        // every name. Nullable properties go through their nullable adapters, so a null there
        // reaches the writer as a null value instead of throwing.
        writer.beginObject()
        writer.name("backgroundVisual")
        nullableVisualEntityAdapter.toJson(writer, value.backgroundVisual)
        writer.name("titleBannerModelUrl")
        stringAdapter.toJson(writer, value.titleBannerModelUrl)
        writer.name("errorViewModelUrl")
        nullableStringAdapter.toJson(writer, value.errorViewModelUrl)
        writer.name("progressBarModel")
        nullableProgressBarEntityAdapter.toJson(writer, value.progressBarModel)
        writer.name("babyModeButtonModel")
        buttonEntityAdapter.toJson(writer, value.babyModeButtonModel)
        writer.name("windowModeButtonModel")
        nullableButtonEntityAdapter.toJson(writer, value.windowModeButtonModel)
        writer.name("chromecastButtonModel")
        nullableButtonEntityAdapter.toJson(writer, value.chromecastButtonModel)
        writer.name("closeButtonModel")
        buttonEntityAdapter.toJson(writer, value.closeButtonModel)
        writer.name("backwardButtonModel")
        buttonEntityAdapter.toJson(writer, value.backwardButtonModel)
        writer.name("forwardButtonModel")
        buttonEntityAdapter.toJson(writer, value.forwardButtonModel)
        writer.name("repeatButtonModel")
        buttonEntityAdapter.toJson(writer, value.repeatButtonModel)
        writer.name("pauseButtonModel")
        buttonEntityAdapter.toJson(writer, value.pauseButtonModel)
        writer.name("playButtonModel")
        buttonEntityAdapter.toJson(writer, value.playButtonModel)
        writer.endObject()
    }
}
