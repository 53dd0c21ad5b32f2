/*
 * Kodein type token that keeps ButtonLinkResolver, imported as PermissionChecker, available as a
 * full type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.resolver.ButtonLinkResolver as PermissionChecker
import org.kodein.type.TypeReference

class ApplicationHolderTypeTokenO3 : TypeReference<PermissionChecker>()
