/*
 * Kodein TypeReference subclass that captures the CastFlowProvider type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package typeref

import app.cast.CastFlowProvider
import org.kodein.type.TypeReference

public class ItemTypeToken : TypeReference<CastFlowProvider>()
