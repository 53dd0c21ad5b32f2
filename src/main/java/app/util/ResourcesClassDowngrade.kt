package app.util

import app.flow3.ResourcesClass

/** The class one step lower; LOW stays LOW. */
fun ResourcesClass.downgrade(): ResourcesClass = ResourcesClass.values()[maxOf(ordinal - 1, 0)]
