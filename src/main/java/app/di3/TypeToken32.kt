/*
 * Captures ButtonLinkResolver. PermissionChecker is only a local import alias, not a separate
 * type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.resolver.ButtonLinkResolver as PermissionChecker
import org.kodein.type.TypeReference

internal class TypeToken32 : TypeReference<PermissionChecker>()
