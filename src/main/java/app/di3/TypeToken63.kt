/*
 * Records NegatedSettingSetterE for Kodein via this class's TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.NegatedSettingSetterE
import org.kodein.type.TypeReference

internal class TypeToken63 : TypeReference<NegatedSettingSetterE>()
