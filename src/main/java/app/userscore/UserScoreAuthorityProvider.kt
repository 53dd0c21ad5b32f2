package app.userscore

/**
 * Names the authority of the user-score content provider (the manifest's UserScoreContentProvider,
 * eu.calmenix.mediabox.usermodel.user_score); the game process writes scores to content://<userScoreName>/all.
 */
class UserScoreAuthorityProvider(val userScoreName: String)
