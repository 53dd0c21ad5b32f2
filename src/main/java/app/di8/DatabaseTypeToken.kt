/*
 * Captures Database as a Kodein TypeReference for binding and lookup by type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import eu.calmenix.mediabox.wellbeing.database.Database
import org.kodein.type.TypeReference

class DatabaseTypeToken : TypeReference<Database>()
