// Stand-in for com.kelin.okpermission.Renewable (OkPermission library, served by no registry):
// handed to the missing-permission hook; true opens the app's settings page, false gives up.
package com.kelin.okpermission

interface Renewable {
    fun continueWorking(isContinue: Boolean)
}
