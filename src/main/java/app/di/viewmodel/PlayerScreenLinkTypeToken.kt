package app.di.viewmodel

import link.Link
import org.kodein.type.TypeReference

/**
 * Captures the function type () -> Link, which a plain class literal cannot express.
 */
public class PlayerScreenLinkTypeToken : TypeReference<() -> Link>()
