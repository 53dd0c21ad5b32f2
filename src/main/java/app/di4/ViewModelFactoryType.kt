/*
 * Captures FactoryProvider, with both type arguments star-projected, as a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di4

import org.kodein.type.TypeReference
import app.di2.FactoryProvider

class ViewModelFactoryType : TypeReference<FactoryProvider<*, *>>() {
    }
