package app.model

/** Marks a screen's model (what a screen shows, handed to it when it opens). */
interface Screen
