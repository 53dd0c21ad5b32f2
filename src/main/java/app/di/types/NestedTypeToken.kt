/*
 * Captures the nested SingularInitPresenter.SingularInitPresenterFactory type as a TypeReference
 * supertype for Kodein lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.types

import app.deeplink.SingularInitPresenter
import org.kodein.type.TypeReference

class NestedTypeToken : TypeReference<SingularInitPresenter.SingularInitPresenterFactory>()
