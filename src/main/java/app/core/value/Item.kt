package app.core.value

/** A plural category, as CLDR names them. */
enum class Item { ZERO, ONE, TWO, FEW, MANY, OTHER }
