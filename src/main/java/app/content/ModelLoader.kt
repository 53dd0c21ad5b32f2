package app.content

import serialization.DecodeOptions
import serialization.Serializer

object ModelLoader {
    /**
     * The Java class is converted to a KClass for the serializer. getOrThrow turns a failed load
     * into a thrown exception.
     */
    fun <Model: Any> fetchModel(
        `class`: Class<Model>,
        key: String,
        serializer: Serializer,
        decodingOptions: DecodeOptions
    ) = serializer
        .load(
            key = key,
            `class` = `class`.kotlin,
            decodingOptions = decodingOptions
        )
        .getOrThrow()
}

/** The model of class [Model] decoded from [assetKey] by [serialization]; a failed load throws. */
internal inline fun <reified Model : Any> fetchModel(
    assetKey: String,
    serialization: Serializer,
    options: DecodeOptions,
): Model = ModelLoader.fetchModel(Model::class.java, assetKey, serialization, options)
