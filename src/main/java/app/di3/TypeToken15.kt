/*
 * Captures NegatedSettingSetterA for Kodein via the TypeReference superclass's type argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.NegatedSettingSetterA
import org.kodein.type.TypeReference

internal class TypeToken15 : TypeReference<NegatedSettingSetterA>()
