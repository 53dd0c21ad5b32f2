/*
 * Ties a view to a mutable map of keyed values, plus a nullable value box.
 */
package app.animation2

import android.view.View

public class AnimationHost(
      public val view: View
) {

  public val properties: MutableMap<Any, Any> = mutableMapOf()

  public class ValueHolder<T>(var value: T? = null)
}
