/*
 * Captures UseAppViewModel as a Kodein TypeReference so DI can match it by type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import org.kodein.type.TypeReference
import app.usage.UseAppViewModel

class UseAppViewModelTypeToken2 : TypeReference<UseAppViewModel>()
