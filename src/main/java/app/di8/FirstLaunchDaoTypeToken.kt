/*
 * Captures FirstLaunchDao as a Kodein TypeReference for binding and lookup by type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import wellbeing.dao.FirstLaunchDao
import org.kodein.type.TypeReference

class FirstLaunchDaoTypeToken : TypeReference<FirstLaunchDao>()
