/*
 * Converts a wheel scene's JSON object to a SceneWheelEntity and back, handing each field's value
 * to a child adapter that is fetched from the Moshi instance when the adapter is built. fromJson
 * reads the object's keys once, matches each against a fixed table of eighteen names and stores
 * the results in local variables. Only after endObject does it build the entity, so an absent
 * required field is found at that point. toJson writes the same eighteen keys in table order
 * through the same child adapters, and fields of one type share a single child adapter.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import app.model.Colour


/**
 * Reads and writes SceneWheelEntity. Unknown keys are skipped. Six fields are required: items,
 * talmeNoButton, screenFittingOptions, wheelSectorFrameImageUrl, wheelSelectionMarkerImageUrl
 * and wheelGeometry. The rest may be null or absent.
 */
public class SceneWheelEntityJsonAdapter(moshi: Moshi) : JsonAdapter<SceneWheelEntity>() {
    /**
     * The position of each name here is the index that selectName returns, and the when branches
     * in fromJson depend on it. Inserting or reordering a name without renumbering those branches
     * would send values to the wrong fields. Encoding the names ahead of time lets the reader
     * match keys without building a String for each one.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("backgroundMusicUrl", "gridSceneUrl", "items", "backgroundVisual", "titleSoundDelay", "closeButton", "talmeNoButton", "searchButton",
            "nextSectorButton", "previousSectorButton", "selectSectorButton", "screenFittingOptions", "startItemSelection", "wheelSectorFrameImageUrl", "wheelSelectionMarkerImageUrl", "wheelGeometry",
            "wheelSectorDividerWidth", "wheelSectorDividerColor")

    /**
     * Serves backgroundMusicUrl, gridSceneUrl and startItemSelection. The last argument only names
     * a field for Moshi's error reporting, so it does not limit which keys this adapter reads.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "backgroundMusicUrl")

    /**
     * Built from a parameterized List<Sector> type so that Moshi resolves an adapter for the
     * element type. A JSON null gives null here, and fromJson turns that into an error.
     */
    private val listOfSectorAdapter: JsonAdapter<List<SceneWheelEntity.Sector>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            SceneWheelEntity.Sector::class.java), emptySet(), "items")

    private val nullableVisualEntityAdapter: JsonAdapter<VisualEntity?> = moshi.adapter(VisualEntity::class.java, emptySet(), "backgroundVisual")

    /**
     * javaObjectType asks for the boxed Long, so the adapter accepts and returns null. The
     * primitive long class would give an adapter that fails on a JSON null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "titleSoundDelay")

    /**
     * Used for closeButton, searchButton, nextSectorButton, previousSectorButton and
     * selectSectorButton, each of which may come back null.
     */
    private val nullableButtonEntityAdapter: JsonAdapter<ButtonEntity?> = moshi.adapter(ButtonEntity::class.java, emptySet(), "closeButton")

    /**
     * This has the same ButtonEntity type as nullableButtonEntityAdapter. talmeNoButton is
     * kept non-null by the checks in fromJson, not by this adapter.
     */
    private val buttonEntityAdapter: JsonAdapter<ButtonEntity> = moshi.adapter(ButtonEntity::class.java, emptySet(), "talmeNoButton")

    /**
     * A null result from this adapter is rejected at once in fromJson.
     */
    private val screenFittingOptionsAdapter: JsonAdapter<SceneWheelEntity.ScreenFittingOptions> = moshi.adapter(SceneWheelEntity.ScreenFittingOptions::class.java, emptySet(), "screenFittingOptions")

    /**
     * Shared by wheelSectorFrameImageUrl and wheelSelectionMarkerImageUrl, both of which fromJson
     * requires.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "wheelSectorFrameImageUrl")

    private val wheelGeometryAdapter: JsonAdapter<SceneWheelEntity.WheelGeometry> = moshi.adapter(SceneWheelEntity.WheelGeometry::class.java, emptySet(), "wheelGeometry")

    /**
     * Boxed Float, for the same reason as the Long adapter for titleSoundDelay.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "wheelSectorDividerWidth")

    private val nullableColourAdapter: JsonAdapter<Colour?> = moshi.adapter(Colour::class.java, emptySet(), "wheelSectorDividerColor")

    /**
     * A capacity of 38 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 16 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("SceneWheelEntity").append(')') }

    /**
     * The reader must be positioned at the start of an object, or beginObject throws.
     */
    override fun fromJson(reader: JsonReader): SceneWheelEntity {
        reader.beginObject()
        // Every local starts as null, so after the loop a null required field means its key never
        // appeared. For an optional field, an absent key and an explicit JSON null both end as
        // null.
        var backgroundMusicUrl: String? = null
        var gridSceneUrl: String? = null
        var items: List<SceneWheelEntity.Sector>? = null
        var backgroundVisual: VisualEntity? = null
        var titleSoundDelay: Long? = null
        var closeButton: ButtonEntity? = null
        var talmeNoButton: ButtonEntity? = null
        var searchButton: ButtonEntity? = null
        var nextSectorButton: ButtonEntity? = null
        var previousSectorButton: ButtonEntity? = null
        var selectSectorButton: ButtonEntity? = null
        var screenFittingOptions: SceneWheelEntity.ScreenFittingOptions? = null
        var startItemSelection: String? = null
        var wheelSectorFrameImageUrl: String? = null
        var wheelSelectionMarkerImageUrl: String? = null
        var wheelGeometry: SceneWheelEntity.WheelGeometry? = null
        var wheelSectorDividerWidth: Float? = null
        var wheelSectorDividerColor: Colour? = null
        while (reader.hasNext()) {
            // selectName consumes a matching name and returns its index. On -1 the name is still
            // pending, so it has to be skipped before its value can be.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // skipValue discards the whole value, nested objects and arrays included,
                    // which leaves the reader on the next key.
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> backgroundMusicUrl = nullableStringAdapter.fromJson(reader)
                1 -> gridSceneUrl = nullableStringAdapter.fromJson(reader)
                // An explicit "items": null fails here straight away, with the reader's path in
                // the message, instead of failing later at construction.
                2 -> items = listOfSectorAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("items", "items", reader)
                3 -> backgroundVisual = nullableVisualEntityAdapter.fromJson(reader)
                4 -> titleSoundDelay = nullableLongAdapter.fromJson(reader)
                5 -> closeButton = nullableButtonEntityAdapter.fromJson(reader)
                6 -> talmeNoButton = buttonEntityAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("talmeNoButton", "talmeNoButton", reader)
                7 -> searchButton = nullableButtonEntityAdapter.fromJson(reader)
                8 -> nextSectorButton = nullableButtonEntityAdapter.fromJson(reader)
                9 -> previousSectorButton = nullableButtonEntityAdapter.fromJson(reader)
                10 -> selectSectorButton = nullableButtonEntityAdapter.fromJson(reader)
                11 -> screenFittingOptions = screenFittingOptionsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("screenFittingOptions", "screenFittingOptions", reader)
                12 -> startItemSelection = nullableStringAdapter.fromJson(reader)
                13 -> wheelSectorFrameImageUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("wheelSectorFrameImageUrl", "wheelSectorFrameImageUrl", reader)
                14 -> wheelSelectionMarkerImageUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("wheelSelectionMarkerImageUrl", "wheelSelectionMarkerImageUrl", reader)
                15 -> wheelGeometry = wheelGeometryAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("wheelGeometry", "wheelGeometry", reader)
                16 -> wheelSectorDividerWidth = nullableFloatAdapter.fromJson(reader)
                17 -> wheelSectorDividerColor = nullableColourAdapter.fromJson(reader)
                else -> {}
            }
        }
        // Consumes the closing brace, so the caller's reader is left just past this object.
        reader.endObject()

        // Named arguments are evaluated in the order written. For example, {"items": []} alone
        // passes the items check and then throws missingProperty for talmeNoButton.
        return SceneWheelEntity(
                backgroundMusicUrl = backgroundMusicUrl,
                gridSceneUrl = gridSceneUrl,
                items = items ?: throw Util.missingProperty("items", "items", reader),
                backgroundVisual = backgroundVisual,
                titleSoundDelay = titleSoundDelay,
                closeButton = closeButton,
                talmeNoButton = talmeNoButton ?: throw Util.missingProperty("talmeNoButton",
                        "talmeNoButton", reader),
                searchButton = searchButton,
                nextSectorButton = nextSectorButton,
                previousSectorButton = previousSectorButton,
                selectSectorButton = selectSectorButton,
                screenFittingOptions = screenFittingOptions ?: throw Util.missingProperty("screenFittingOptions",
                        "screenFittingOptions", reader),
                startItemSelection = startItemSelection,
                wheelSectorFrameImageUrl = wheelSectorFrameImageUrl ?: throw Util.missingProperty("wheelSectorFrameImageUrl",
                        "wheelSectorFrameImageUrl", reader),
                wheelSelectionMarkerImageUrl = wheelSelectionMarkerImageUrl ?: throw Util.missingProperty("wheelSelectionMarkerImageUrl",
                        "wheelSelectionMarkerImageUrl", reader),
                wheelGeometry = wheelGeometry ?: throw Util.missingProperty("wheelGeometry", "wheelGeometry", reader),
                wheelSectorDividerWidth = wheelSectorDividerWidth,
                wheelSectorDividerColor = wheelSectorDividerColor
        )
    }

    /**
     * Rejects a null entity instead of writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: SceneWheelEntity?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, the nullable ones through adapters that emit a JSON null. Whether
        // those null entries reach the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("backgroundMusicUrl")
        nullableStringAdapter.toJson(writer, value.backgroundMusicUrl)

        writer.name("gridSceneUrl")
        nullableStringAdapter.toJson(writer, value.gridSceneUrl)

        // Keys are written in the same order as the name table, so each one reads back through the
        // matching when branch in fromJson.
        writer.name("items")
        listOfSectorAdapter.toJson(writer, value.items)

        writer.name("backgroundVisual")
        nullableVisualEntityAdapter.toJson(writer, value.backgroundVisual)

        writer.name("titleSoundDelay")
        nullableLongAdapter.toJson(writer, value.titleSoundDelay)

        writer.name("closeButton")
        nullableButtonEntityAdapter.toJson(writer, value.closeButton)

        writer.name("talmeNoButton")
        buttonEntityAdapter.toJson(writer, value.talmeNoButton)

        writer.name("searchButton")
        nullableButtonEntityAdapter.toJson(writer, value.searchButton)

        writer.name("nextSectorButton")
        nullableButtonEntityAdapter.toJson(writer, value.nextSectorButton)

        writer.name("previousSectorButton")
        nullableButtonEntityAdapter.toJson(writer, value.previousSectorButton)

        writer.name("selectSectorButton")
        nullableButtonEntityAdapter.toJson(writer, value.selectSectorButton)

        writer.name("screenFittingOptions")
        screenFittingOptionsAdapter.toJson(writer, value.screenFittingOptions)

        writer.name("startItemSelection")
        nullableStringAdapter.toJson(writer, value.startItemSelection)

        writer.name("wheelSectorFrameImageUrl")
        stringAdapter.toJson(writer, value.wheelSectorFrameImageUrl)

        writer.name("wheelSelectionMarkerImageUrl")
        stringAdapter.toJson(writer, value.wheelSelectionMarkerImageUrl)

        writer.name("wheelGeometry")
        wheelGeometryAdapter.toJson(writer, value.wheelGeometry)

        writer.name("wheelSectorDividerWidth")
        nullableFloatAdapter.toJson(writer, value.wheelSectorDividerWidth)

        writer.name("wheelSectorDividerColor")
        nullableColourAdapter.toJson(writer, value.wheelSectorDividerColor)

        // Must pair with the beginObject above, or the writer is left inside an unclosed object.
        writer.endObject()
    }
}
