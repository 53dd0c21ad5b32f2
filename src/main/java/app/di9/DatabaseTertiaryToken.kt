/*
 * DatabaseProvider reads this supertype to build the token it resolves Database with.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import eu.calmenix.mediabox.analytics.mediabox.local.Database
import org.kodein.type.TypeReference

class DatabaseTertiaryToken : TypeReference<Database>()
