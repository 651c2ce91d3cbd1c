package items

/** An item with its raw value; app.lambda.LambdaDispatcher's last branch puts [raw] into its state. */
class RawItem(@JvmField val raw: Any?)
