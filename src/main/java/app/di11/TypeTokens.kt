/*
 * Declares Kodein type tokens. Each subclass of TypeReference fixes its type argument in its
 * generic supertype, where typeToken(...superType) reads it back, as the binding files do.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di11

import app.types.InitialSelectionEvent
import contentscore.ClearContentScoreUseCase
import domain.usecase.watchtime.WatchTimeRepository
import playback.PlaybackResumeSaveResultChannel
import score.TrackContentScoreUseCase
import tracker.AutoTrackerCurrentLinkState
import org.kodein.type.TypeReference

// Moved aside from TypeTokens.kt, lines unchanged: the tokens that nothing reads and whose types stand nowhere yet.
class WatchTimeRepositoryTypeToken : TypeReference<WatchTimeRepository>()

class InitialSelectionEventTypeToken : TypeReference<InitialSelectionEvent>()

class TrackContentScoreUseCaseTypeToken : TypeReference<TrackContentScoreUseCase>()

class PlaybackResumeSaveResultChannelTypeToken : TypeReference<PlaybackResumeSaveResultChannel>()

class AutoTrackerCurrentLinkStateTypeToken : TypeReference<AutoTrackerCurrentLinkState>()

/**
 * Three tokens name TrackContentScoreUseCase and two name ClearContentScoreUseCase. Each is its
 * own class, but tokens for the same type argument resolve to the same type.
 */
class TrackContentScoreUseCaseTypeToken2 : TypeReference<TrackContentScoreUseCase>()

class ClearContentScoreUseCaseTypeToken : TypeReference<ClearContentScoreUseCase>()

class TrackContentScoreUseCaseTypeToken3 : TypeReference<TrackContentScoreUseCase>()

class ClearContentScoreUseCaseTypeToken2 : TypeReference<ClearContentScoreUseCase>()
