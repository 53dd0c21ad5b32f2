package app.analytics.component

/** A type app.di9's tokens name; nothing in this version reads or binds it. */
interface AnalyticsComponent
