/*
 * Converts a splash-screen record between JSON objects and SplashEntity with Moshi's streaming
 * reader and writer. fromJson matches each key against the options table and passes the value to
 * the adapter built for that property's type. It keeps the results in locals and builds the entity
 * once the object ends. toJson writes the seven properties back in a fixed order. The adapters are
 * created once from the given Moshi and reused on every call, and only succeedingNavigation must
 * be present and non-null.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.model.Colour

class SplashEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SplashEntity>() {
    /**
     * Key order here fixes the indices selectName returns, so position 0 must stay backgroundColor
     * and position 6 succeedingNavigation to match the when branches below; a new key needs both
     * an entry here and a branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("backgroundColor", "introVideo",
        "skipButtonModel", "progressBarModel", "launchErrorMessageModel", "minimumDisplayDuration",
        "succeedingNavigation")

    private val nullableColourAdapter: JsonAdapter<Colour?> = moshi.adapter(Colour::class.java,
        emptySet(), "backgroundColor")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "introVideo")

    private val nullableButtonEntityAdapter: JsonAdapter<ButtonEntity?> =
        moshi.adapter(ButtonEntity::class.java, emptySet(), "skipButtonModel")

    private val nullableProgressBarEntityAdapter: JsonAdapter<ProgressBarEntity?> =
        moshi.adapter(ProgressBarEntity::class.java, emptySet(), "progressBarModel")

    private val nullableErrorMessageEntityAdapter: JsonAdapter<ErrorMessageEntity?> =
        moshi.adapter(ErrorMessageEntity::class.java, emptySet(), "launchErrorMessageModel")

    /**
     * javaObjectType asks for the boxed Long, so a JSON null can be read and stored as null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "minimumDisplayDuration")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "succeedingNavigation")

    /**
     * 40 is only an initial capacity; the text built is 21 + 12 + 1 = 34 characters.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SplashEntity").append(')') }

    override fun fromJson(reader: JsonReader): SplashEntity {
        var backgroundColor: Colour? = null
        var introVideo: String? = null
        var skipButtonModel: ButtonEntity? = null
        var progressBarModel: ProgressBarEntity? = null
        var launchErrorMessageModel: ErrorMessageEntity? = null
        var minimumDisplayDuration: Long? = null
        var succeedingNavigation: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options, so its name and value are skipped
            // and unknown keys are ignored; a key seen twice keeps its last value because each
            // branch just reassigns.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> backgroundColor = nullableColourAdapter.fromJson(reader)
                1 -> introVideo = nullableStringAdapter.fromJson(reader)
                2 -> skipButtonModel = nullableButtonEntityAdapter.fromJson(reader)
                3 -> progressBarModel = nullableProgressBarEntityAdapter.fromJson(reader)
                4 -> launchErrorMessageModel = nullableErrorMessageEntityAdapter.fromJson(reader)
                5 -> minimumDisplayDuration = nullableLongAdapter.fromJson(reader)
                // An explicit null fails here at once with unexpectedNull, while a key that never
                // appears is caught only after the loop.
                6 -> succeedingNavigation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "succeedingNavigation", "succeedingNavigation", reader)
            }
        }
        reader.endObject()
        // Here succeedingNavigation is null only if its key never appeared, so missingProperty
        // names it; the other six fields pass through as read, null where absent.
        return succeedingNavigation?.let { SplashEntity(backgroundColor, introVideo, skipButtonModel, progressBarModel,
            launchErrorMessageModel, minimumDisplayDuration, it) } ?: throw Util.missingProperty(
            "succeedingNavigation", "succeedingNavigation", reader)
    }

    override fun toJson(writer: JsonWriter, entity: SplashEntity?) {
        if (entity == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("backgroundColor")
        nullableColourAdapter.toJson(writer, entity.backgroundColor)
        writer.name("introVideo")
        nullableStringAdapter.toJson(writer, entity.introVideo)
        writer.name("skipButtonModel")
        nullableButtonEntityAdapter.toJson(writer, entity.skipButtonModel)
        writer.name("progressBarModel")
        nullableProgressBarEntityAdapter.toJson(writer, entity.progressBarModel)
        writer.name("launchErrorMessageModel")
        nullableErrorMessageEntityAdapter.toJson(writer, entity.launchErrorMessageModel)
        writer.name("minimumDisplayDuration")
        nullableLongAdapter.toJson(writer, entity.minimumDisplayDuration)
        writer.name("succeedingNavigation")
        stringAdapter.toJson(writer, entity.succeedingNavigation)
        writer.endObject()
    }
}
