package app.state

import Gb.a_2
import id.g_2

/**
 * Specializes a_2 for listeners of g_2 values holding a Boolean.
 */
interface BooleanStateListener : a_2<g_2<Boolean>>
