/*
 * Wraps an Android Context so that it also carries a Kodein DI container, bound to no particular
 * context and with no retrieval trigger.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.di2

import android.content.Context
import android.content.ContextWrapper
import org.kodein.di.AnyDIContext
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger

class DiContextWrapper(
  context: Context,
  override val di: DI,
) : ContextWrapper(context), DIAware {
  override val diContext: DIContext<*> get() = AnyDIContext

  override val diTrigger: DITrigger? get() = null
}
