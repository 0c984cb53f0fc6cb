package com.tortezo.ydy.ui

class PermissionRequest(val permissions: Array<String>)

/** success: every permission was granted; lackedPermissions: those denied. */
class PermissionResult(val success: Boolean, val lackedPermissions: Array<String>)
