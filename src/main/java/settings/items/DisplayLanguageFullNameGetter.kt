/*
 * Reads the full name of a display language code.
 */
package settings.items

class DisplayLanguageFullNameGetter : (DisplayLanguageCode) -> String {
    override fun invoke(displayLanguageCode: DisplayLanguageCode): String = displayLanguageCode.fullName
}
