package app.connection

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The answer chosen on a permission row (app.actions.ActionLambda's kind 16 launches PhoneActionHandler case 18 with
 * the chosen [PermissionOption], which keeps it in [chosen]).
 */
class PermissionsModel {
    val chosen = MutableStateFlow<PermissionOption?>(null)
}
