/*
 * Captures UsageDao as a Kodein TypeReference for DI binding and lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import wellbeing.dao.UsageDao
import org.kodein.type.TypeReference

class UsageDaoTypeToken : TypeReference<UsageDao>()
