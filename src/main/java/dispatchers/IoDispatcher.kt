package dispatchers

/** The same object as [dispatch.IoDispatcher] (files import it from here too). */
typealias IoDispatcher = dispatch.IoDispatcher
