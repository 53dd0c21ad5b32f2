/*
 * Reads and writes LoaderScreenEntity.Transition, the nested transition object of a loader screen.
 * Only visuals is required; duration, animationType and visualOrder stay null when they are absent
 * or null in the JSON. The visuals list goes through a List<VisualEntity> adapter, so each element
 * is parsed by the VisualEntity adapter that Moshi resolves.
 */
package data.resources.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LoaderScreenEntity_TransitionJsonAdapter(moshi: Moshi) :
    JsonAdapter<LoaderScreenEntity.Transition>() {
  private val options: JsonReader.Options = JsonReader.Options.of("duration", "animationType",
      "visualOrder", "visuals")

  /**
   * javaObjectType requests the boxed Double, so this adapter can yield null, unlike the primitive
   * double class.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "duration")

  /**
   * Shared by animationType and visualOrder.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "animationType")

  /**
   * The parameterized type is built at runtime because List::class.java alone loses the element
   * type.
   */
  private val listOfVisualEntityAdapter: JsonAdapter<List<VisualEntity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VisualEntity::class.java),
      emptySet(), "visuals")

  override fun toString(): String = "GeneratedJsonAdapter(LoaderScreenEntity.Transition)"

  override fun fromJson(reader: JsonReader): LoaderScreenEntity.Transition {
    reader.beginObject()
    var duration: Double? = null
    var animationType: String? = null
    var visualOrder: String? = null
    var visuals: List<VisualEntity>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> duration = nullableDoubleAdapter.fromJson(reader)
        1 -> animationType = nullableStringAdapter.fromJson(reader)
        2 -> visualOrder = nullableStringAdapter.fromJson(reader)
        // An explicit null for visuals throws at once, while an empty array is accepted and yields
        // an empty list.
        3 -> visuals = listOfVisualEntityAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("visuals", "visuals", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"duration":1.5,"visuals":[]} gives duration 1.5, a null animationType and
    // visualOrder, and an empty visuals list.
    return LoaderScreenEntity.Transition(
        duration = duration,
        animationType = animationType,
        visualOrder = visualOrder,
        visuals = visuals ?: throw Util.missingProperty("visuals", "visuals", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: LoaderScreenEntity.Transition?) {
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("duration")
    nullableDoubleAdapter.toJson(writer, value.duration)
    writer.name("animationType")
    nullableStringAdapter.toJson(writer, value.animationType)
    writer.name("visualOrder")
    nullableStringAdapter.toJson(writer, value.visualOrder)
    writer.name("visuals")
    listOfVisualEntityAdapter.toJson(writer, value.visuals)
    writer.endObject()
  }
}
