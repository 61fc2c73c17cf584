/*
 * Process-wide user id; an empty id counts as signed out.
 */
package com.tellerel.core.f

object UserInfoHolder {
    var id = ""

    fun getUserId() = id
}
