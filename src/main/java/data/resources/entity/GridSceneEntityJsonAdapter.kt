/*
 * Reads and writes GridSceneEntity as a JSON object with eight named fields, passing each field's
 * value to an adapter that the Moshi instance supplies at construction. fromJson walks the object
 * once and matches each name against the options table by index. It builds the entity only after
 * endObject, so a required field that never appeared is detected once the whole object has been
 * read. episodeLinkModelUrl and closeButton reject both an explicit null and absence, while the
 * other six accept either. toJson writes the same eight names in table order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GridSceneEntityJsonAdapter(moshi: Moshi) : JsonAdapter<GridSceneEntity>() {
  /**
   * Each name's position in this list is the case number that fromJson's when matches, so
   * reordering names here without reordering the cases would assign values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("background",
      "backgroundMusicUrl",
      "introAnimation",
      "episodeLinkModelUrl",
      "closeButton",
      "chromecastButton",
      "talmeNoButton",
      "bookmarkModeButton")

  private val nullableVisualEntityAdapter: JsonAdapter<VisualEntity?> =
      moshi.adapter(VisualEntity::class.java, emptySet(), "background")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "backgroundMusicUrl")

  private val nullableIntroAnimationEntityAdapter: JsonAdapter<IntroAnimationEntity?> =
      moshi.adapter(IntroAnimationEntity::class.java, emptySet(), "introAnimation")

  /**
   * Used only for episodeLinkModelUrl; the elvis throw in fromJson turns a null result into an
   * unexpected-null error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "episodeLinkModelUrl")

  private val buttonEntityAdapter: JsonAdapter<ButtonEntity> =
      moshi.adapter(ButtonEntity::class.java, emptySet(), "closeButton")

  /**
   * One adapter is shared by chromecastButton, talmeNoButton and bookmarkModeButton, which
   * are all nullable.
   */
  private val nullableButtonEntityAdapter: JsonAdapter<ButtonEntity?> =
      moshi.adapter(ButtonEntity::class.java, emptySet(), "chromecastButton")

  override fun toString(): String = "GeneratedJsonAdapter(GridSceneEntity)"

  override fun fromJson(reader: JsonReader): GridSceneEntity {
    reader.beginObject()
    var background: VisualEntity? = null
    var backgroundMusicUrl: String? = null
    var introAnimation: IntroAnimationEntity? = null
    var episodeLinkModelUrl: String? = null
    var closeButton: ButtonEntity? = null
    var chromecastButton: ButtonEntity? = null
    var talmeNoButton: ButtonEntity? = null
    var bookmarkModeButton: ButtonEntity? = null
    while (reader.hasNext()) {
      // selectName returns the index of the matching option, or -1 for a name outside the table; a
      // duplicate key overwrites the value read earlier.
      when (reader.selectName(options)) {
        0 -> background = nullableVisualEntityAdapter.fromJson(reader)
        1 -> backgroundMusicUrl = nullableStringAdapter.fromJson(reader)
        2 -> introAnimation = nullableIntroAnimationEntityAdapter.fromJson(reader)
        3 -> episodeLinkModelUrl = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("episodeLinkModelUrl", "episodeLinkModelUrl", reader)
        4 -> closeButton = buttonEntityAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("closeButton", "closeButton", reader)
        5 -> chromecastButton = nullableButtonEntityAdapter.fromJson(reader)
        6 -> talmeNoButton = nullableButtonEntityAdapter.fromJson(reader)
        7 -> bookmarkModeButton = nullableButtonEntityAdapter.fromJson(reader)
        -1 -> {
          // An unknown key is consumed name first, then value, so an extra field such as "foo":
          // [1, 2] is ignored instead of failing the read.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required values are checked here rather than in the loop because absence is only known after
    // the last key; an object containing only closeButton fails here on episodeLinkModelUrl.
    return GridSceneEntity(
        background = background,
        backgroundMusicUrl = backgroundMusicUrl,
        introAnimation = introAnimation,
        episodeLinkModelUrl = episodeLinkModelUrl ?: throw
            Util.missingProperty("episodeLinkModelUrl", "episodeLinkModelUrl", reader),
        closeButton = closeButton ?: throw Util.missingProperty("closeButton", "closeButton",
        reader),
        chromecastButton = chromecastButton,
        talmeNoButton = talmeNoButton,
        bookmarkModeButton = bookmarkModeButton
    )
  }

  override fun toJson(writer: JsonWriter, value: GridSceneEntity?) {
    // A null entity is refused; callers that need to write null must use the nullSafe wrapper
    // named in the message.
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("background")
    nullableVisualEntityAdapter.toJson(writer, value.background)
    writer.name("backgroundMusicUrl")
    nullableStringAdapter.toJson(writer, value.backgroundMusicUrl)
    writer.name("introAnimation")
    nullableIntroAnimationEntityAdapter.toJson(writer, value.introAnimation)
    writer.name("episodeLinkModelUrl")
    stringAdapter.toJson(writer, value.episodeLinkModelUrl)
    writer.name("closeButton")
    buttonEntityAdapter.toJson(writer, value.closeButton)
    writer.name("chromecastButton")
    nullableButtonEntityAdapter.toJson(writer, value.chromecastButton)
    writer.name("talmeNoButton")
    nullableButtonEntityAdapter.toJson(writer, value.talmeNoButton)
    writer.name("bookmarkModeButton")
    nullableButtonEntityAdapter.toJson(writer, value.bookmarkModeButton)
    writer.endObject()
  }
}
