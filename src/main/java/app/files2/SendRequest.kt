/*
 * Passes the target's fields and both texts to sendReport, with the texts placed between bot and
 * snippet.
 */
package app.files2

import app.agent.ReportTarget
import app.chat.SyncManager

suspend fun sendRequest(
    manager: SyncManager,
    target: app.agent.ReportTarget,
    firstText: String,
    secondText: String,
) = manager.sendReport(
    target.kind,
    target.refId,
    target.bot,
    firstText,
    secondText,
    target.snippet,
)
