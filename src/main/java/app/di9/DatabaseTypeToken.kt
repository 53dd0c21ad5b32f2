/*
 * Fixes Database as the TypeReference argument for building Kodein type tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import eu.calmenix.mediabox.analytics.mediabox.local.Database
import org.kodein.type.TypeReference

class DatabaseTypeToken : TypeReference<Database>()
