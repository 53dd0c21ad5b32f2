/*
 * Converts a BookSceneEntity to and from a JSON object with Moshi, with one key per property.
 * Construction resolves one delegate adapter for each distinct type and nullability from the given
 * Moshi, and fromJson and toJson both pass every property value through those delegates. Reading
 * collects values into local variables while scanning keys in any order, then builds the entity
 * only after the object closes, so the checks for required keys happen at the end. Writing emits
 * all thirteen keys in one fixed order.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BookSceneEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookSceneEntity>() {
  /**
   * Each name's position in this list is the index selectName returns, and the when branches in
   * fromJson rely on it: "pages" is 3 and "bookmarkButton" is 12. Inserting or reordering a name
   * means renumbering those branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("backgroundMusicUrl", "pageRepetitionMode", "pageButtons", "pages",
      "backgrounds", "closeButton", "pageIndicator", "gridButton", "chromecastButton",
      "bookmarkModeButton", "gridSceneUrl", "episodeLinkModelUrl", "bookmarkButton")

  /**
   * Shared by backgroundMusicUrl and gridSceneUrl; for either one, a JSON null or an absent key
   * yields null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "backgroundMusicUrl")

  private val pageRepetitionModeAdapter: JsonAdapter<BookSceneEntity.PageRepetitionMode> =
      moshi.adapter(BookSceneEntity.PageRepetitionMode::class.java, emptySet(),
      "pageRepetitionMode")

  private val nullablePageButtonsAdapter: JsonAdapter<BookSceneEntity.PageButtons?> =
      moshi.adapter(BookSceneEntity.PageButtons::class.java, emptySet(), "pageButtons")

  /**
   * Uses a parameterized List<Page> type so the delegate decodes each element with the Page
   * adapter; fromJson rejects a null list.
   */
  private val listOfPageAdapter: JsonAdapter<List<BookSceneEntity.Page>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BookSceneEntity.Page::class.java),
      emptySet(), "pages")

  private val listOfBackgroundAdapter: JsonAdapter<List<BookSceneEntity.Background>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      BookSceneEntity.Background::class.java), emptySet(), "backgrounds")

  /**
   * Non-null ButtonEntity delegate shared by closeButton and bookmarkModeButton, which must both
   * be present and non-null.
   */
  private val buttonEntityAdapter: JsonAdapter<ButtonEntity> =
      moshi.adapter(ButtonEntity::class.java, emptySet(), "closeButton")

  private val nullablePageIndicatorEntityAdapter: JsonAdapter<PageIndicatorEntity?> =
      moshi.adapter(PageIndicatorEntity::class.java, emptySet(), "pageIndicator")

  /**
   * Serves gridButton, chromecastButton and bookmarkButton, each of which may be absent or null.
   */
  private val nullableButtonEntityAdapter: JsonAdapter<ButtonEntity?> =
      moshi.adapter(ButtonEntity::class.java, emptySet(), "gridButton")

  /**
   * Non-null variant of the String delegate, used only for episodeLinkModelUrl.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "episodeLinkModelUrl")

  override fun toString(): String = "GeneratedJsonAdapter(BookSceneEntity)"

  override fun fromJson(reader: JsonReader): BookSceneEntity {
    // Every local starts null, so after the loop a required property that is still null means its
    // key never appeared.
    var backgroundMusicUrl: String? = null
    var pageRepetitionMode: BookSceneEntity.PageRepetitionMode? = null
    var pageButtons: BookSceneEntity.PageButtons? = null
    var pages: List<BookSceneEntity.Page>? = null
    var backgrounds: List<BookSceneEntity.Background>? = null
    var closeButton: ButtonEntity? = null
    var pageIndicator: PageIndicatorEntity? = null
    var gridButton: ButtonEntity? = null
    var chromecastButton: ButtonEntity? = null
    var bookmarkModeButton: ButtonEntity? = null
    var gridSceneUrl: String? = null
    var episodeLinkModelUrl: String? = null
    var bookmarkButton: ButtonEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order, and a repeated key overwrites the earlier value, so the last
      // occurrence wins.
      when (reader.selectName(options)) {
        0 -> backgroundMusicUrl = nullableStringAdapter.fromJson(reader)
        // A required property given an explicit JSON null fails here, at the offending value,
        // rather than at the end.
        1 -> pageRepetitionMode = pageRepetitionModeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("pageRepetitionMode", "pageRepetitionMode", reader)
        2 -> pageButtons = nullablePageButtonsAdapter.fromJson(reader)
        3 -> pages = listOfPageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pages",
            "pages", reader)
        4 -> backgrounds = listOfBackgroundAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("backgrounds", "backgrounds", reader)
        5 -> closeButton = buttonEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "closeButton", "closeButton", reader)
        6 -> pageIndicator = nullablePageIndicatorEntityAdapter.fromJson(reader)
        7 -> gridButton = nullableButtonEntityAdapter.fromJson(reader)
        8 -> chromecastButton = nullableButtonEntityAdapter.fromJson(reader)
        9 -> bookmarkModeButton = buttonEntityAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("bookmarkModeButton", "bookmarkModeButton", reader)
        10 -> gridSceneUrl = nullableStringAdapter.fromJson(reader)
        11 -> episodeLinkModelUrl = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("episodeLinkModelUrl", "episodeLinkModelUrl", reader)
        12 -> bookmarkButton = nullableButtonEntityAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any required property still null here was never present in the object, and it is reported
    // through Util.missingProperty; for example, an object lacking "closeButton" fails even if
    // every other key parsed.
    return BookSceneEntity(
        backgroundMusicUrl = backgroundMusicUrl,
        pageRepetitionMode = pageRepetitionMode ?: throw
            Util.missingProperty("pageRepetitionMode", "pageRepetitionMode", reader),
        pageButtons = pageButtons,
        pages = pages ?: throw Util.missingProperty("pages", "pages", reader),
        backgrounds = backgrounds ?: throw Util.missingProperty("backgrounds", "backgrounds",
            reader),
        closeButton = closeButton ?: throw Util.missingProperty("closeButton", "closeButton",
            reader),
        pageIndicator = pageIndicator,
        gridButton = gridButton,
        chromecastButton = chromecastButton,
        bookmarkModeButton = bookmarkModeButton ?: throw
            Util.missingProperty("bookmarkModeButton", "bookmarkModeButton", reader),
        gridSceneUrl = gridSceneUrl,
        episodeLinkModelUrl = episodeLinkModelUrl ?: throw
            Util.missingProperty("episodeLinkModelUrl", "episodeLinkModelUrl", reader),
        bookmarkButton = bookmarkButton
    )
  }

  /**
   * Names are written in the same order as the options list, so the output layout is stable; null
   * optional values are emitted or dropped according to the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, entity: BookSceneEntity?) {
    if (entity == null) {
      // This adapter does not accept null itself; callers that need to write a null
      // BookSceneEntity use nullSafe(), which handles the null before it reaches here.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("backgroundMusicUrl")
    nullableStringAdapter.toJson(writer, entity.backgroundMusicUrl)
    writer.name("pageRepetitionMode")
    pageRepetitionModeAdapter.toJson(writer, entity.pageRepetitionMode)
    writer.name("pageButtons")
    nullablePageButtonsAdapter.toJson(writer, entity.pageButtons)
    writer.name("pages")
    listOfPageAdapter.toJson(writer, entity.pages)
    writer.name("backgrounds")
    listOfBackgroundAdapter.toJson(writer, entity.backgrounds)
    writer.name("closeButton")
    buttonEntityAdapter.toJson(writer, entity.closeButton)
    writer.name("pageIndicator")
    nullablePageIndicatorEntityAdapter.toJson(writer, entity.pageIndicator)
    writer.name("gridButton")
    nullableButtonEntityAdapter.toJson(writer, entity.gridButton)
    writer.name("chromecastButton")
    nullableButtonEntityAdapter.toJson(writer, entity.chromecastButton)
    writer.name("bookmarkModeButton")
    buttonEntityAdapter.toJson(writer, entity.bookmarkModeButton)
    writer.name("gridSceneUrl")
    nullableStringAdapter.toJson(writer, entity.gridSceneUrl)
    writer.name("episodeLinkModelUrl")
    stringAdapter.toJson(writer, entity.episodeLinkModelUrl)
    writer.name("bookmarkButton")
    nullableButtonEntityAdapter.toJson(writer, entity.bookmarkButton)
    writer.endObject()
  }
}
