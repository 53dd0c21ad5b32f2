package app.model

/** The language a content config is read for: LOCAL, the device's own (the content's automatic choice). */
object ConfigSource {
    @JvmField
    val LOCAL = LanguageCode.AUTO
}
