package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import app.brain.Day
import app.brain.DigestBuilder
import app.brain.PageRoute
import app.brain.SearchGroup
import app.brain.SearchHit
import app.chat.ScreenKey
import app.chat.SeenMarker
import app.chat.SyncManager
import app.office.AgentLinkSheet
import app.paint.LocalPalette
import app.paint.PaperType
import app.paint.TextStyle

/**
 * The search page over the book (drawer Search, D24): the words typed find people, threads and places, days,
 * the shelf and what Mono knows (DigestBuilder.buildEntries), listed by group in the groups' order; a hit opens
 * its page through [composer], a day's the days page. Cancel clears the words and goes back through [chatHost].
 */
@Composable
fun SearchPage(title: String, sync: SyncManager, chatHost: () -> Unit, composer: (ScreenKey) -> Unit) {
    val book by sync.brainStore.snapshots.collectAsState()
    var query by rememberSaveable { mutableStateOf("") }
    val results = remember(query, book) { DigestBuilder.buildEntries(query, book, "Mono").filterIsInstance<SearchHit>() }
    val ink = LocalPalette.current.color(PaperType.Ink)
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 22.dp, vertical = 16.dp)) {
        if (title.isNotEmpty()) {
            AgentLinkSheet.drawTextLabel(title, TextStyle.label, Modifier.clickable(onClick = chatHost).padding(vertical = 8.dp), PaperType.Ink2, verbatim = true)
        }
        Row(Modifier.fillMaxWidth().padding(bottom = 14.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) {
                if (query.isEmpty()) AgentLinkSheet.drawTextLabel("Find a person, a day, a sentence", TextStyle.body, color = PaperType.Faint)
                BasicTextField(
                    query, { query = it }, Modifier.fillMaxWidth(), singleLine = true,
                    textStyle = AgentLinkSheet.resolveStyle(TextStyle.body, PaperType.Ink).textStyle, cursorBrush = SolidColor(ink),
                )
            }
            if (query.isNotEmpty()) {
                AgentLinkSheet.drawTextLabel("Clear", TextStyle.label, Modifier.clickable { query = "" }.padding(6.dp), PaperType.Faint)
            }
            AgentLinkSheet.drawTextLabel("Cancel", TextStyle.label, Modifier.clickable { query = ""; chatHost() }.padding(6.dp), PaperType.Ink2)
        }
        if (query.isBlank()) return@Column
        if (results.isEmpty()) {
            AgentLinkSheet.drawTextLabel("It's not in the book yet.", TextStyle.body, Modifier.padding(top = 18.dp), PaperType.Faint)
            return@Column
        }
        val byGroup = results.groupBy { it.group }
        for (group in SearchGroup.entries) {
            val hits = byGroup[group].orEmpty()
            if (hits.isEmpty()) continue
            AgentLinkSheet.drawTextLabel(group.name, TextStyle.overline, Modifier.padding(top = 16.dp, bottom = 4.dp), PaperType.Faint)
            for (hit in hits) {
                Column(Modifier.fillMaxWidth().clickable { open(hit, composer) }.padding(vertical = 12.dp)) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        AgentLinkSheet.drawTextLabel(hit.title, TextStyle.body, Modifier.weight(1f), PaperType.Ink, verbatim = true)
                        hit.whereLine?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
                    }
                    hit.snippet?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Ink2, verbatim = true) }
                }
            }
        }
    }
}

/** A hit's page: the page its route names, or the days for a day. */
private fun open(hit: SearchHit, composer: (ScreenKey) -> Unit) {
    when (val target = hit.target) {
        is PageRoute -> composer(target.route)
        is Day -> composer(SeenMarker)
    }
}
