package navstate

/** How the navigation host swaps the fragment on top: at once, or with the pop or append transition. */
enum class BaseSwitchMode { NONE, POP, APPEND }
