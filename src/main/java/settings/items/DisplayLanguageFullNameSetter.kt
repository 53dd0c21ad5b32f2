/*
 * Returns a copy with the full name replaced, leaving the input unchanged.
 */
package settings.items

class DisplayLanguageFullNameSetter : (DisplayLanguageCode, String) -> DisplayLanguageCode {
    override fun invoke(displayLanguageCode: DisplayLanguageCode, value: String): DisplayLanguageCode =
        displayLanguageCode.copy(fullName = value)
}
