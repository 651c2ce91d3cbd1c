package app.prompts

// The prompts' shapes as app.actions2.SwitchingLambda passes them on (choices 10 and 11); no file reads a member of them.

class PromptEntry

class PromptDraft
