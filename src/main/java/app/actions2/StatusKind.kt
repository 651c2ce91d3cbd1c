package app.actions2

/** A status's kind; a `when` over it switches on the first alone (EnumSwitchMapHolder's table). */
enum class StatusKind { Active, Other }
