/*
 * Kodein type reference that captures LinkedResourcesSupplier as a type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package presentation.widget.video

import app.content2.LinkedResourcesSupplier
import org.kodein.type.TypeReference

internal class StateTypeToken : TypeReference<LinkedResourcesSupplier>()
