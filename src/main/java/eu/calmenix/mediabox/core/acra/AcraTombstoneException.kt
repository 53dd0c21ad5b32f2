/*
 * An IllegalStateException with a fixed message; @Keep stops code shrinking from removing or
 * renaming it.
 */
package eu.calmenix.mediabox.core.acra

import androidx.annotation.Keep

@Keep
class AcraTombstoneException : IllegalStateException("You have found a tombstone. Take a minute to think about the fallen ones.")
