/*
 * A third token for FlowSource, capturing the type as a generic argument that superType exposes.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.sync.FlowSource
import org.kodein.type.TypeReference

class FlowSourceTypeToken3 : TypeReference<FlowSource>()
