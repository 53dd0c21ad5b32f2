package app.account

/** The account status under the name the status sources and use cases give it. */
typealias Status2 = Status
