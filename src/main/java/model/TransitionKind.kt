package model

/** The order of a transition's visuals: shuffled (CONTINUOUS) or one after another (SEQUENTIAL). */
enum class TransitionKind { CONTINUOUS, SEQUENTIAL }
