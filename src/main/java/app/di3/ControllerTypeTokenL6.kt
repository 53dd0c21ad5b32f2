/*
 * Subclassing TypeReference records ContentLanguageFilterFlow as a Kodein type token for binding
 * or lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import data.usermodel.repository.ContentLanguageFilterFlow
import org.kodein.type.TypeReference

class ControllerTypeTokenL6 : TypeReference<ContentLanguageFilterFlow>()
