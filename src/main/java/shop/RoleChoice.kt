package shop

/** A role picked from a choice; app.lambda.LambdaDispatcher's selector 23 hands its [role] to its callback. */
class RoleChoice(@JvmField val role: String)
