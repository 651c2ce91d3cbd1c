package app.chat

/** The outbound-rules page (mono://page/outbound-rules): the gate's rules step, which drawItem draws. */
@JvmField
val OutboundRulesRoute: ScreenKey = Gate(GateRules)
