/*
 * Declares a filter over crash report files plus a mutable log list, and a holder pairing a sender
 * with an optional target.
 */
package app.crashreport

import app.crashreport.sender.ReportSender
import app.crashreport.sender.ReportTarget
import java.io.File
import java.util.LinkedList

interface ReportFilter {

    fun filter(reportFiles: List<File>, logs: LinkedList<String>): Boolean

    class ReportSenderTarget(val sender: ReportSender, val target: ReportTarget?)
}
