/*
 * Captures Database as a fixed supertype for building a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import eu.calmenix.mediabox.analytics.mediabox.local.Database
import org.kodein.type.TypeReference

class DatabaseQuaternaryToken : TypeReference<Database>()
