package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.ScreenKey
import app.chat.SyncManager
import app.chat.Work
import app.chat.WorksItem
import app.files3.LongSparseCleaner
import app.library.PublishForm
import app.paint.PaperKind

/**
 * The publish form of the work [id] (the navigation host's PublishRequest branch); once it went out,
 * the work's page opens. [paperKind], [onBind], the reports, [seenMarker] and [onPortraitChange] are
 * the host's values, which this form doesn't need.
 */
@Composable
fun showPublishForm(
    id: String,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    sync: SyncManager,
    paperKind: PaperKind,
    onBind: (String) -> Unit,
    chatHost: () -> Unit,
    onReport: (String) -> Unit,
    onReportDetail: (String, String?) -> Unit,
    composer: (ScreenKey) -> Unit,
    seenMarker: (String) -> Unit,
    onPortraitChange: () -> Unit,
) {
    val repository = sync.workRepository
    LaunchedEffect(repository, id) { repository.refresh() }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp))
        PublishForm(id, repository) { composer(WorksItem(Work(id))) }
    }
}
