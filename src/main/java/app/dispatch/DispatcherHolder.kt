package app.dispatch

/** The same object as [dispatch.DispatcherHolder] (files import it from here too). */
typealias DispatcherHolder = dispatch.DispatcherHolder
