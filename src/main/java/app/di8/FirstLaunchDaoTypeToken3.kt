/*
 * Captures FirstLaunchDao as a Kodein TypeReference used as the type key of a binding.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import wellbeing.dao.FirstLaunchDao
import org.kodein.type.TypeReference

class FirstLaunchDaoTypeToken3 : TypeReference<FirstLaunchDao>()
