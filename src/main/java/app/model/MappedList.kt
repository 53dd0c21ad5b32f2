package app.model

/**
 * Представляет трансформер списка.
 *
 * @param list элементы, к которым применяется преобразователь.
 * @param mapper преобразователь.
 */
class MappedList<T, R>(
    val list: List<T>,
    val mapper: (List<T>) -> List<R>
) {
    /**
     * Применяет трансформер к списку T
     */
    fun evaluate(): List<R> {
        // The mapper gets the whole list at once, so the result may differ in length or order.
        return mapper.invoke(this.list)
    }

    companion object {
        /**
         * Дефолтное значение
         */
        val EMPTY = MappedList<Nothing, Any>(emptyList()) {
            emptyList()
        }
    }
}
