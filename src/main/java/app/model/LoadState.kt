/*
 * Models a load as progress, a finished result or a failure. Loading and Complete hand-write
 * equality, hashing and text the way a data class would, while Failed keeps identity equality.
 */
package app.model

import link.ResolvedLink

sealed class LoadState {
    class Loading(val progress: Float) : LoadState() {
        
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Loading) return false
            // Uses Float.compare rules: NaN equals NaN and 0.0 differs from -0.0, which matches
            // hashing the float's bits in hashCode.
            return progress.compareTo(other.progress) == 0
        }

        override fun hashCode(): Int {
            return progress.hashCode()
        }

        override fun toString(): String {
            return "Loading(progress=$progress)"
        }
    }

    class Complete(
        val link: ResolvedLink,
        val name: String,
        val relativePath: String?,
        val savedState: String?,
        val contentLanguage: String?,
        val settings: StorybookSettings
    ) : LoadState() {

        /**
         * Mixes each field in with the multiplier 31 and uses 0 for the three nullable strings, so
         * instances equal under equals below hash alike.
         */
        override fun hashCode(): Int {
            var result = link.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + (relativePath?.hashCode() ?: 0)
            result = 31 * result + (savedState?.hashCode() ?: 0)
            result = 31 * result + (contentLanguage?.hashCode() ?: 0)
            result = 31 * result + settings.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Complete) return false
            if (link != other.link) return false
            if (name != other.name) return false
            if (relativePath != other.relativePath) return false
            if (savedState != other.savedState) return false
            if (contentLanguage != other.contentLanguage) return false
            if (settings != other.settings) return false
            return true
        }

        override fun toString(): String {
            return "Complete(link=$link, name=$name, relativePath=$relativePath, savedState=$savedState, contentLanguage=$contentLanguage, settings=$settings)"
        }
    }

    /**
     * Not a data class, so two Failed values holding the same throwable are unequal unless they
     * are the same object.
     */
    class Failed(val throwable: Throwable) : LoadState()
}
