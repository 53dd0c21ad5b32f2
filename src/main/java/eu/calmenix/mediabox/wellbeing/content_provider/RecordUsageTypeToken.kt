package eu.calmenix.mediabox.wellbeing.content_provider

import org.kodein.type.q_2

import session.SessionRepository

// Type reference used to look up the session repository in the DI container.
class RecordUsageTypeToken : q_2<SessionRepository>()
