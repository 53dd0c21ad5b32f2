/*
 * Captures Database as a Kodein TypeReference so DI lookups can name this type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import eu.calmenix.mediabox.wellbeing.database.Database
import org.kodein.type.TypeReference

class DatabaseTypeToken5 : TypeReference<Database>()
