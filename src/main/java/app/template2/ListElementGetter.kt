/*
 * Gets a list element by index, or null when the index is out of range.
 */
package app.template2

class ListElementGetter(
    private val list: List<String>,
  ) : (Int) -> String? {
    override fun invoke(index: Int): String? = list.getOrNull(index)
  }
