package presentation.widget.link

// Debounce timeout in milliseconds: none for true, 50 ms for false.
object BooleanToDelayMapper : (Boolean) -> Long {

  /**
   * True passes at once, while a false reversed within 50 ms is dropped.
   */
  override fun invoke(value: Boolean): Long = if (value) 0L else 50L
}
