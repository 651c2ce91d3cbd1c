package common

/**
 * What ScreenContentLambda's case 0 passes its onDismiss callback beside the dismissed item, built there as
 * `ReferralHandler(0)`. No member of it is read there.
 */
class ReferralHandler(@JvmField val kind: Int)
