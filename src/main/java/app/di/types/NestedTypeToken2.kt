/*
 * Captures SingularInitPresenter.SingularInitPresenterFactory as a TypeReference supertype for
 * Kodein, the same type NestedTypeToken holds.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.types

import app.deeplink.SingularInitPresenter
import org.kodein.type.TypeReference

class NestedTypeToken2 : TypeReference<SingularInitPresenter.SingularInitPresenterFactory>()
