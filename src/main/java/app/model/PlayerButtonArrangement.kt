package app.model

/** How the player's buttons sit: grouped at the centre, or pushed to the ends (the scene's CENTER, SPACE_BETWEEN). */
enum class PlayerButtonArrangement { GROUPED_AT_CENTER, PUSHED_AT_END }

/** The order of the player's top bar: standard, or reversed. */
enum class TopBarArrangement { STANDARD, REVERSE }
