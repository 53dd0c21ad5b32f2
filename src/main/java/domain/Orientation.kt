package domain

/** The screen's orientation (files import it from here too). */
typealias Orientation = app.model.Orientation
