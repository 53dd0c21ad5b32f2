/*
 * Reads the short name of a display language code.
 */
package settings.items

class DisplayLanguageShortNameGetter : (DisplayLanguageCode) -> String {
    override fun invoke(displayLanguageCode: DisplayLanguageCode): String = displayLanguageCode.shortName
}
