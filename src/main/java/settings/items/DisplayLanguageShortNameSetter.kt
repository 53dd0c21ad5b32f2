/*
 * Returns a copy with the short name replaced, leaving the input unchanged.
 */
package settings.items

class DisplayLanguageShortNameSetter : (DisplayLanguageCode, String) -> DisplayLanguageCode {
    override fun invoke(displayLanguageCode: DisplayLanguageCode, value: String): DisplayLanguageCode =
        displayLanguageCode.copy(shortName = value)
}
