package effect.player

/**
 * The effect-sound view model that DI binds (app/di3/ManagerTypeTokenO) is the EffectPlayer that
 * EffectPlayerFragment observes: one type under both names.
 */
typealias EffectPlayerViewModel = EffectPlayer
