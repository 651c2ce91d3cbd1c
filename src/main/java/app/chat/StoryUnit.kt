package app.chat

/** The units a story's length is told in (SwitchMappings maps their ordinals to cases). */
enum class StoryUnit { WORDS, PAGES, CHAPTERS, PARTS, BOOKS }
