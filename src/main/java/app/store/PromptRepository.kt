package app.store

/** Where app.actions2.SwitchingLambda's choices 10 and 11 keep prompts (PromptTask); no file calls a member of it. */
class PromptRepository
