package data.variable.impl

import kotlin.random.Random

// Supplies a fresh random integer under the "int" key.
class IntValueProvider : app.variable.ModelLoader {
  val cache: Random.Default = Random.Default

  /**
   * Any key other than "int" yields null. Each "int" read draws a new number.
   */
  override fun get(key: String): Any? {
    return when (key) {
      "int" -> cache.nextInt()
      else -> null
    }
  }
}
