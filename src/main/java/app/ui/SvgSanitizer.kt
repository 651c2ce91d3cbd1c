/*
 * Removes unwanted content from SVG markup found in text batches. sanitizeInto joins the pending
 * lines and locates balanced svg elements outside backtick code spans, then replaces each one with
 * the result of sanitizeSvg. sanitizeSvg parses the fragment with DOCTYPE and external entities
 * turned off and requires a positive pixel width and height. It then prefixes ids with a random
 * token and rewrites references to match, strips dangerous elements, attributes and style content,
 * and lets pruneElements drop use elements whose references are cyclic, too deep or too large.
 * serializeNode writes the tree back with escaping, and any failure along the way yields an empty
 * string, so a rejected svg disappears from the output.
 */
package app.ui

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

/**
 * The only state is a set of immutable patterns and sets; each sanitizeSvg call builds its own
 * parser, id prefix and maps, so calls share no mutable state.
 */
object SvgSanitizer {
    /**
     * Caps nesting: the svg regex nests this many levels, prefixIds, updateReferences and
     * serializeNode stop descending past it, sanitizeElement drops children of an element at this
     * depth, and pruneElements removes use elements with a longer reference chain.
     */
    private const val MAX_SVG_ELEMENT_DEPTH = 64
    /**
     * Limit on how many nodes a use element may expand to once references are followed;
     * pruneElements clamps its running sizes at one above this.
     */
    private const val MAX_SVG_REFERENCE_GRAPH_NODES = 65536
    /**
     * A transform holding any number whose magnitude exceeds this, e.g. translate(2000000,0), is
     * removed whole.
     */
    private const val MAX_SVG_COORDINATE = 1e6

    /**
     * Compared against lowercased local names, so SCRIPT, svg:script and foreignObject all match;
     * a matching element is removed together with its subtree.
     */
    val dangerousTags = setOf(
        "script", "foreignobject", "iframe", "object", "embed", "applet", "audio", "video", "canvas",
        "form", "input", "button", "textarea", "select", "meta", "link", "base", "animate",
        "animatemotion", "animatetransform", "set", "discard", "handler", "listener"
    )

    /**
     * Compared against the lowercased qualified name with its prefix; names starting with on are
     * removed by a separate check.
     */
    val dangerousAttributes = setOf(
        "srcdoc", "formaction", "xlink:actuate", "xlink:show",
    )
    /**
     * Dropped from marker, svg and defs elements and from anything nested inside a marker.
     */
    val markerAttributes = setOf("marker", "marker-start", "marker-mid", "marker-end")
    /**
     * Values of these attributes survive only as a single local reference matching idPattern;
     * anything else, such as a file name, is removed.
     */
    val urlAttributes = setOf("href", "xlink:href", "src", "action", "formaction", "poster", "data")
    /**
     * A '#', then a letter or underscore, then letters, digits and _ . : -; #grad_1 matches while
     * #1a and a lone # do not.
     */
    val idPattern = Regex("^#[A-Za-z_][A-Za-z0-9_.:-]*$")
    /**
     * Group 1 is an optional opening quote that the backreference demands again at the close;
     * group 2 is the lazily matched reference, so url( 'a.png' ) yields a.png.
     */
    val urlPattern = Regex("""url\s*\(\s*(['"]?)(.*?)\1\s*\)""", RegexOption.IGNORE_CASE)
    /**
     * Matches marker, marker-start, marker-mid and marker-end declarations plus an optional
     * semicolon, stopping at ; or } so a rule block is not crossed; matching is case-sensitive.
     */
    val markerStylePattern = Regex("""\bmarker(?:-(?:start|mid|end))?\s*:[^;}]*;?""")
    /**
     * A signed decimal with optional fraction and exponent, such as -1.5e3, .5 or 7.
     */
    val numberPattern = Regex("""[+-]?(?:\d+\.?\d*|\.\d+)(?:[eE][+-]?\d+)?""")
    /**
     * Captures the single angle argument of skewX or skewY for the transform check.
     */
    val skewPattern = Regex("""skew[XY]\s*\(\s*(${numberPattern.pattern})\s*\)""")
    /**
     * Group 1 is the number of a length with an optional unit; 3mm yields 3.
     */
    val lengthPattern = Regex("""(${numberPattern.pattern})(?:px|pt|pc|in|cm|mm|em|ex|%)?""")
    /**
     * The lookahead rejects names such as "<svgx". The match ends at the svg's own closing tag:
     * nested svgs, up to 64 deep, are matched whole inside it. An svg left open matches nothing.
     */
    val svgPattern = Regex((1..MAX_SVG_ELEMENT_DEPTH).fold("(?!)") { nested, _ -> "<svg(?=\\s|>)(?:$nested|[^<]++|<(?!/svg>|svg(?=\\s|>)))*+</svg>" })
    /**
     * Group 1 captures a run of at least three backticks or tildes after optional leading
     * whitespace at the start of the text.
     */
    val fencePattern = Regex("^\\s*(`{3,}|~{3,})")
    /**
     * Because [\s\S]* is greedy, a match runs from the svg start tag to the last closing tag, and
     * only whitespace may follow it.
     */
    val trailingSvgPattern = Regex("<svg(?=\\s|>)[\\s\\S]*</svg>\\s*$")

    /**
     * On the trimmed, lowercased tag: svg always qualifies, xml qualifies when the content
     * contains <svg anywhere, and an empty tag qualifies only when the content starts with <svg.
     */
    fun isSvg(tag: String, content: String): Boolean {
        val normalizedTag = tag.trim().lowercase(Locale.US)
        val normalizedContent = content.trim()
        return normalizedTag == "svg" || (normalizedTag == "xml" && normalizedContent.contains("<svg", ignoreCase = true)) || (normalizedTag.isEmpty() && normalizedContent.startsWith("<svg", ignoreCase = true))
    }

    /**
     * Consumes the pending lines as one newline-joined batch and appends exactly one string to
     * cleaned; an empty pending list adds nothing.
     */
    fun sanitizeInto(pending: ArrayList<String>, cleaned: ArrayList<String>) {
        if (pending.isEmpty()) return
        val batch = pending.joinToString("\n")
        // The lines leave pending even when the batch needs no change.
        pending.clear()
        // Backtick-delimited code spans are copied unchanged; only SVG markup outside them is sanitized.
        val sanitized = if (batch.contains("<svg", ignoreCase = true)) {
            // Both alternatives are scanned in one pass: group 1 is the opening backtick run and
            // must be closed by a run of the same length, so `<svg>..</svg>` is consumed as a span
            // and never reaches the svg alternative.
            val codeSpanPattern = Regex("""(`+)([^`]*?)\1|${svgPattern.pattern}""")
            val out = StringBuilder()
            var lastEnd = 0
            codeSpanPattern.findAll(batch).forEach { match ->
                if (match.range.first > lastEnd) {
                    val outside = batch.substring(lastEnd, match.range.first)
                    val sanitizedOutside = if (outside.contains("<svg", ignoreCase = true)) {
                        svgPattern.replace(outside, ::sanitizeSvg)
                    } else {
                        outside
                    }
                    out.append(sanitizedOutside)
                }
                // Group 1 is null only when the svg alternative matched, so code spans are
                // appended verbatim.
                out.append(if (match.groups[1] == null) sanitizeSvg(match) else match.value)
                // range.last is inclusive, hence the + 1 to begin the next gap right after the
                // match.
                lastEnd = match.range.last + 1
            }
            // Text after the last match gets the same treatment as the gaps.
            if (lastEnd < batch.length) {
                val tail = batch.substring(lastEnd)
                val sanitizedTail = if (tail.contains("<svg", ignoreCase = true)) {
                    svgPattern.replace(tail, ::sanitizeSvg)
                } else {
                    tail
                }
                out.append(sanitizedTail)
            }
            out.toString()
        } else {
            batch
        }
        cleaned.add(sanitized)
    }

    /**
     * Returns the cleaned serialization of one matched svg, or an empty string when parsing or any
     * later step throws, when the root is not svg, or when width or height is unusable.
     */
    private fun sanitizeSvg(match: MatchResult): String {
        val source = match.value
        return runCatching {
            // setFeature throws if the parser lacks a feature, which ends in an empty result; only
            // the two property setters are wrapped so that an unsupported one is ignored.
            val documentBuilder = javax.xml.parsers.DocumentBuilderFactory.newInstance()
                .apply {
                    setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
                    runCatching { isXIncludeAware = false }
                    runCatching { isExpandEntityReferences = false }
                    setFeature("http://xml.org/sax/features/external-general-entities", false)
                    setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                    setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true)
                }
                .newDocumentBuilder()
            // The default factory is not namespace aware, which is why names are compared after
            // stripping any prefix.
            val document = documentBuilder.parse(source.byteInputStream(Charsets.UTF_8))
            val root = document.documentElement
            // Roots named svg:svg or SVG are accepted; any other root drops the whole fragment.
            if (root.nodeName.substringAfter(':').lowercase(Locale.US) != "svg") return ""
            val viewBox = parseViewBox(root.getAttribute("viewBox"))
            val width = parsePixelValue(root.getAttribute("width"))
            val height = parsePixelValue(root.getAttribute("height"))
            // Both must be plain positive numbers, optionally with px; width="100%" or a missing
            // height removes the svg entirely.
            if (width == null || height == null) {
                document.removeChild(root)
                return ""
            }
            // A valid viewBox has each value rounded to a whole number, so 0 0 24.6 24 becomes 0 0
            // 25 24; an invalid one is left as written.
            if (viewBox != null) {
                root.setAttributeNS(null, "viewBox",
                    viewBox.joinToString(" ") { value -> "%.0f".format(Locale.US, value) }
                )
            }
            // md plus 32 hex digits from a random UUID, so ids from separately sanitized svgs do
            // not collide.
            val idPrefix = "md${UUID.randomUUID().toString().replace("-", "")}"
            val usedIds = LinkedHashMap<String, String>()
            // Ids are renamed in a full pass before references are rewritten, because a reference
            // may come before the element it names.
            prefixIds(idPrefix, usedIds, root, 0)
            updateReferences(usedIds, root, 0)
            val elementsToPrune = ArrayList<org.w3c.dom.Element>()
            // use elements are only collected here and pruned after cleaning, so id lookups see
            // the final tree.
            sanitizeElement(root, null, 0, false, elementsToPrune)
            pruneElements(root, elementsToPrune)
            buildString { serializeNode(this, root, 0) }.trim()
        }.getOrDefault("")
    }

    /**
     * Accepts digits with an optional fraction and an optional px in any case, above zero only:
     * 24px gives 24, while 0, -5, 1e3, 2em and 50% give null.
     */
    fun parsePixelValue(value: String?): Float? {
        if (value.isNullOrBlank()) return null
        val trimmed = value.trim()
        if (trimmed.contains("%")) return null
        return Regex("""^([0-9]+(?:\.[0-9]+)?)(?:px)?$""", RegexOption.IGNORE_CASE)
            .matchEntire(trimmed)
            ?.groupValues
            ?.getOrNull(1)
            ?.toFloatOrNull()
            ?.takeIf { it > 0f }
    }

    /**
     * Splits on runs of whitespace or commas and keeps tokens that parse as floats; four values
     * with positive width and height are required, so 0,0,24,24 is kept and 0 0 0 24 gives null.
     */
    fun parseViewBox(value: String?): FloatArray? {
        if (value.isNullOrBlank()) return null
        val parts = value.trim().split(Regex("""[\s,]+""")).mapNotNull { part -> part.toFloatOrNull() }
        return if (parts.size == 4 && parts[2] > 0f && parts[3] > 0f) {
            floatArrayOf(parts[0], parts[1], parts[2], parts[3])
        } else {
            null
        }
    }

    /**
     * Builds a graph in which each element depends on its element children and each listed use
     * depends on its target, then processes it from the leaves to get nesting depth and expanded
     * size; uses in a cycle or over either limit are removed.
     */
    fun pruneElements(
        root: org.w3c.dom.Element,
        elementsToPrune: ArrayList<org.w3c.dom.Element>,
    ) {
        val elements = mutableListOf<org.w3c.dom.Element>()
        val elementsById = mutableMapOf<String, org.w3c.dom.Element>()
        val repeatedIds = mutableSetOf<String>()
        val referencesByElement = HashMap<org.w3c.dom.Element, MutableList<org.w3c.dom.Element>>()
        val pendingReferenceCounts = HashMap<org.w3c.dom.Element, Int>()
        var index = 0
        // Breadth-first walk that uses elements as its queue; an id seen twice goes into
        // repeatedIds and cannot serve as a use target.
        elements.add(root)
        while (index < elements.size) {
            val element = elements[index++]
            val id = element.getAttribute("id").trim()
            if (id.isNotEmpty() && elementsById.put(id, element) != null) {
                repeatedIds.add(id)
            }
            var child = element.firstChild
            while (child != null) {
                if (child is org.w3c.dom.Element) {
                    elements.add(child)
                    // Parent-child edge: the parent is finished only after all its element
                    // children are finished.
                    addReference(referencesByElement, pendingReferenceCounts, element, child)
                }
                child = child.nextSibling
            }
        }
        // If href and xlink:href both hold different values, singleOrNull gives null, the id
        // becomes empty, no element is found and the use is removed.
        for (element in elementsToPrune) {
            val ids = listOf(element.getAttribute("href"), element.getAttribute("xlink:href"))
                .map { value -> value.trim() }
                .filter(String::isNotEmpty)
                .distinct()
            val targetId = ids.singleOrNull()?.removePrefix("#").orEmpty()
            val target = elementsById[targetId]
            // A missing target or an id shared by several elements leaves no single target, so the
            // use goes.
            if (target == null || repeatedIds.contains(targetId)) {
                element.parentNode.removeChild(element)
            } else {
                addReference(referencesByElement, pendingReferenceCounts, element, target)
            }
        }
        // Walk the reference graph from its leaves, accumulating nesting depth and referenced content size.
        val queue = ArrayDeque<org.w3c.dom.Element>(
            elements.filter { element -> pendingReferenceCounts[element] == null }
        )
        // Longest reference chain below an element; a leaf is 0 and its parent is 1.
        val renderDepthByElement = mutableMapOf<org.w3c.dom.Element, Int>()
        // Expanded node count including the element itself: a g with two leaf children is 3, a use
        // pointing at it is 4, and a g holding two such uses is 9.
        val contentDepthByElement = mutableMapOf<org.w3c.dom.Element, Int>()
        // An element enters the queue only once all its targets are finished, so its depth and
        // size are final when it is processed.
        while (queue.isNotEmpty()) {
            val element = queue.removeFirst()
            referencesByElement[element].orEmpty().forEach { referenceHolder ->
                renderDepthByElement[referenceHolder] = maxOf(
                    renderDepthByElement.getOrDefault(referenceHolder, 0),
                    renderDepthByElement.getOrDefault(element, 0) + 1
                )
                // Clamped at one above the limit so that repeated doubling through nested uses
                // cannot overflow an Int.
                contentDepthByElement[referenceHolder] = minOf(
                    MAX_SVG_REFERENCE_GRAPH_NODES + 1,
                    contentDepthByElement.getOrDefault(referenceHolder, 1) +
                        contentDepthByElement.getOrDefault(element, 1)
                )
                val pendingCount = pendingReferenceCounts.getValue(referenceHolder) - 1
                if (pendingCount == 0) {
                    pendingReferenceCounts.remove(referenceHolder)
                    queue.addLast(referenceHolder)
                } else {
                    pendingReferenceCounts[referenceHolder] = pendingCount
                }
            }
        }
        // An element never reached still has a pending count, meaning it lies on or above a cycle,
        // such as a use that points at its own ancestor.
        elementsToPrune.forEach { element ->
            if (element in pendingReferenceCounts ||
                renderDepthByElement.getOrDefault(element, 0) > MAX_SVG_ELEMENT_DEPTH ||
                contentDepthByElement.getOrDefault(element, 1) > MAX_SVG_REFERENCE_GRAPH_NODES
            ) {
                element.removeFromParent()
            }
        }
    }

    /**
     * Records that referenceHolder depends on target: the holder joins target's list so it can be
     * notified when target finishes, and its count of unfinished targets rises by one.
     */
    fun addReference(
        referencesByElement: HashMap<org.w3c.dom.Element, MutableList<org.w3c.dom.Element>>,
        pendingReferenceCounts: HashMap<org.w3c.dom.Element, Int>,
        referenceHolder: org.w3c.dom.Element,
        target: org.w3c.dom.Element,
    ) {
        referencesByElement.getOrPut(target, ::mutableListOf).add(referenceHolder)
        pendingReferenceCounts[referenceHolder] =
            pendingReferenceCounts.getOrDefault(referenceHolder, 0) + 1
    }

    fun sanitizeStyle(value: String, markerScoped: Boolean): String {
        var cleaned = value
        cleaned = Pattern.compile("""@import\b[^;]*;?""", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).matcher(cleaned).replaceAll("")
        cleaned = Pattern.compile("""expression\s*\([^)]*\)""", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).matcher(cleaned).replaceAll("")
        cleaned = Pattern.compile("""javascript\s*:""", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).matcher(cleaned).replaceAll("")
        if (markerScoped) cleaned = markerStylePattern.replace(cleaned, "")
        return urlPattern.replace(cleaned) { match ->
            val reference = match.groupValues[2].trim()
            if (idPattern.matches(reference)) match.value else "none"
        }.trim()
    }

    /**
     * The ?. turns this into a no-op for an element that no longer has a parent.
     */
    private fun org.w3c.dom.Element.removeFromParent() {
        parentNode?.removeChild(this)
    }

    /**
     * Cleans the element in place, first its children, then its own attributes, then style text; a
     * non-blank color replaces currentColor, and useElements collects each use visited.
     */
    fun sanitizeElement(element: org.w3c.dom.Element, color: String?, depth: Int, markerScope: Boolean, useElements: ArrayList<org.w3c.dom.Element>) {
        // localName is null for nodes from a parser that is not namespace aware, so nodeName is
        // used instead.
        val localName = (element.localName ?: element.nodeName).substringAfter(':').lowercase(Locale.US)
        if (localName == "use") useElements.add(element)
        val nextMarkerScope = markerScope || localName == "marker"
        val preserveRepresentationAttrs = markerScope || localName == "marker" || localName == "svg" || localName == "defs"
        // The children are copied first, because removing a node breaks iteration through
        // nextSibling.
        val children = mutableListOf<org.w3c.dom.Node>()
        var child = element.firstChild
        while (child != null) {
            children.add(child)
            child = child.nextSibling
        }
        for (node in children) {
            when (node.nodeType) {
                // Comments and processing instructions are removed, while text and CDATA children
                // are kept.
                org.w3c.dom.Node.COMMENT_NODE, org.w3c.dom.Node.PROCESSING_INSTRUCTION_NODE -> element.removeChild(node)

                org.w3c.dom.Node.ELEMENT_NODE -> {
                    val childElement = node as org.w3c.dom.Element
                    val childTag = (childElement.localName ?: childElement.nodeName).substringAfter(':').lowercase(Locale.US)
                    // depth is this element's own depth, so at the limit each element child is
                    // dropped instead of recursed into.
                    if (childTag in dangerousTags || depth >= MAX_SVG_ELEMENT_DEPTH) element.removeChild(childElement)
                    else sanitizeElement(childElement, color, depth + 1, nextMarkerScope, useElements)
                }
            }
        }
        val attributes = element.attributes
        // Changes are collected and applied after the loop, because editing attributes shifts the
        // indexes of the live attribute map.
        val removals = mutableListOf<String>()
        val styleUpdates = mutableListOf<Pair<String, String>>()
        for (i in 0 until attributes.length) {
            val attribute = attributes.item(i)
            val name = attribute.nodeName.lowercase(Locale.US)
            val value = attribute.nodeValue.orEmpty()
            // Any name starting with on, such as onload or onclick, is dropped whatever its value.
            if (name.startsWith("on") || name in dangerousAttributes) {
                removals.add(attribute.nodeName)
                continue
            }
            if (preserveRepresentationAttrs && name in markerAttributes) {
                removals.add(attribute.nodeName)
                continue
            }
            // Must be a positive finite number with an optional unit: 3mm stays, while 0, -1, auto
            // or an empty value are removed.
            if (localName == "marker" && (name == "markerwidth" || name == "markerheight")) {
                val markerValidation = lengthPattern.matchEntire(value.trim())
                    ?.groupValues
                    ?.getOrNull(1)
                    ?.toFloatOrNull()
                if (markerValidation == null || !markerValidation.isFinite() || markerValidation <= 0f) {
                    removals.add(attribute.nodeName)
                    continue
                }
            }
            if (name == "transform") {
                var unsafe = false
                skewPattern.findAll(value).forEach { match ->
                    val angle = match.groupValues[1].toFloatOrNull()
                    // skewX(90), skewY(-90) and skewX(270) all leave a remainder of magnitude 90,
                    // where the tangent is undefined, so the transform is dropped.
                    if (angle == null || kotlin.math.abs(angle % 180f) == 90f) unsafe = true
                }
                // NaN or Infinity appearing anywhere in the value marks it as unsafe.
                if (!unsafe && value.contains("NaN", true) || value.contains("Infinity", true)) {
                    unsafe = true
                }
                // Each number must be finite and within MAX_SVG_COORDINATE in magnitude.
                numberPattern.findAll(value).forEach { m ->
                    val numericValue = m.value.toDoubleOrNull()
                    if (numericValue == null || !numericValue.isFinite() || kotlin.math.abs(numericValue) > MAX_SVG_COORDINATE) {
                        unsafe = true
                    }
                }
                if (unsafe) {
                    removals.add(attribute.nodeName)
                    continue
                }
            }
            if (name in urlAttributes) {
                if (!idPattern.matches(value.trim())) removals.add(attribute.nodeName)
            } else if (name == "style") {
                // Marker declarations are stripped where marker attributes are dropped, and
                // currentColor is replaced in any case.
                val sanitizedStyle = run {
                    var current = sanitizeStyle(value, preserveRepresentationAttrs)
                    if (!color.isNullOrBlank()) current = Pattern.compile("currentColor", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).matcher(current).replaceAll(color)
                    current
                }
                // A style that is left empty is removed rather than kept as an empty attribute.
                if (sanitizedStyle.isBlank()) {
                    removals.add(attribute.nodeName)
                } else {
                    styleUpdates.add(attribute.nodeName to sanitizedStyle)
                }
            } else {
                var updatedValue = value
                // url() in other attributes, such as fill or clip-path, gets the same local-id
                // rewrite as in styles.
                if (updatedValue.contains("url(", ignoreCase = true)) {
                    updatedValue = urlPattern.replace(updatedValue) { urlMatch ->
                        val reference = urlMatch.groupValues[2].trim()
                        if (idPattern.matches(reference)) urlMatch.value else "none"
                    }
                    styleUpdates.add(attribute.nodeName to updatedValue)
                }
                // Only a value that is exactly currentColor, in any case, is replaced by color.
                if (!color.isNullOrBlank() && updatedValue.equals("currentColor", ignoreCase = true)) {
                    styleUpdates.add(attribute.nodeName to color)
                }
            }
        }
        // Removals run before updates; no attribute is queued for both.
        removals.forEach { element.removeAttribute(it) }
        styleUpdates.forEach { (name, value) -> element.setAttribute(name, value) }
        // Style element text is always treated as marker-scoped, and setting textContent replaces
        // the children with one text node.
        if (localName == "style") {
            var regularStyle = sanitizeStyle(element.textContent ?: "", markerScoped = true)
            if (!color.isNullOrBlank()) regularStyle = Pattern.compile("currentColor", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).matcher(regularStyle).replaceAll(color)
            element.textContent = regularStyle
        }
    }

    /**
     * Renames each id that does not already start with idPrefix to idPrefix_id, e.g. grad becomes
     * md…_grad, and maps old to new in usedIds; duplicates get the same new name.
     */
    fun prefixIds(idPrefix: String, usedIds: LinkedHashMap<String, String>, element: org.w3c.dom.Element, depth: Int) {
        if (depth > MAX_SVG_ELEMENT_DEPTH) return
        val id = element.getAttribute("id").orEmpty().trim()
        if (id.isNotEmpty() && !id.startsWith(idPrefix)) {
            val replacement = idPrefix + "_" + id
            usedIds[id] = replacement
            element.setAttribute("id", replacement)
        }
        var child = element.firstChild
        while (child != null) {
            if (child is org.w3c.dom.Element) prefixIds(idPrefix, usedIds, child, depth + 1)
            child = child.nextSibling
        }
    }

    /**
     * An href or xlink:href of exactly #id is rewritten only when that id was renamed; other
     * attributes are passed to urlPattern only if they contain url(# directly.
     */
    fun updateReferences(usedIds: LinkedHashMap<String, String>, element: org.w3c.dom.Element, depth: Int) {
        if (depth > MAX_SVG_ELEMENT_DEPTH) return
        val attributes = element.attributes
        val updates = mutableListOf<Pair<String, String>>()
        for (i in 0 until attributes.length) {
            val attribute = attributes.item(i)
            val name = attribute.nodeName.lowercase(Locale.US)
            val value = attribute.nodeValue.orEmpty()
            if ((name == "href" || name == "xlink:href") && value.startsWith("#")) {
                usedIds[value.drop(1)]?.let { updates.add(attribute.nodeName to "#$it") }
            } else if (value.contains("url(#", ignoreCase = true)) {
                // A url(#id) of a renamed id takes the new name (LabelResolver kind 1).
                @Suppress("UNCHECKED_CAST")
                val replaced = urlPattern.replace(value, LabelResolver(usedIds, 1) as (MatchResult) -> CharSequence)
                if (replaced != value) updates.add(attribute.nodeName to replaced)
            }
        }
        updates.forEach { (name, value) -> element.setAttribute(name, value) }
        var child = element.firstChild
        while (child != null) {
            if (child is org.w3c.dom.Element) updateReferences(usedIds, child, depth + 1)
            child = child.nextSibling
        }
    }

    /**
     * Writes elements, attributes and text back as markup, and other node kinds produce nothing;
     * an element at depth 64 is written self-closing and its children are lost.
     */
    fun serializeNode(builder: StringBuilder, node: org.w3c.dom.Node, depth: Int) {
        if (depth > MAX_SVG_ELEMENT_DEPTH) return
        when (node.nodeType) {
            org.w3c.dom.Node.ELEMENT_NODE -> {
                val element = node as org.w3c.dom.Element
                val name = element.nodeName
                builder.append('<').append(name)
                val attributes = element.attributes
                for (index in 0 until attributes.length) {
                    val attribute = attributes.item(index)
                    // Names are written as stored, with any prefix, and values go inside double
                    // quotes after escaping.
                    builder.append(' ').append(attribute.nodeName).append("=\"").append(escapeAttribute(attribute.nodeValue.orEmpty())).append('"')
                }
                if (!element.hasChildNodes() || depth == MAX_SVG_ELEMENT_DEPTH) {
                    builder.append("/>")
                } else {
                    builder.append('>')
                    var child = element.firstChild
                    while (child != null) {
                        serializeNode(builder, child, depth + 1)
                        child = child.nextSibling
                    }
                    builder.append("</").append(name).append('>')
                }
            }

            // CDATA content is written as escaped text, not as a CDATA section.
            org.w3c.dom.Node.TEXT_NODE, org.w3c.dom.Node.CDATA_SECTION_NODE -> {
                val content = node.nodeValue.orEmpty()
                if (content.isNotEmpty()) builder.append(escapeText(content))
            }

            else -> Unit
        }
    }

    /**
     * Works one character at a time, so an existing &amp; becomes &amp;amp; rather than being
     * kept; quotes are escaped because values sit inside double quotes.
     */
    private fun escapeAttribute(value: String): String =
        value.fold(StringBuilder(value.length)) { builder, ch -> builder.apply {
            when (ch) {
                '&' -> append("&amp;")
                '<' -> append("&lt;")
                '>' -> append("&gt;")
                '"' -> append("&quot;")
                else -> append(ch)
            }
        } }.toString()

    /**
     * Same escaping as for attributes except quotes, which need no escaping in element text.
     */
    private fun escapeText(value: String): String =
        value.fold(StringBuilder(value.length)) { builder, ch -> builder.apply {
            when (ch) {
                '&' -> append("&amp;")
                '<' -> append("&lt;")
                '>' -> append("&gt;")
                else -> append(ch)
            }
        } }.toString()
}
