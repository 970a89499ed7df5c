/*
 * An event object that wraps exactly one CheckUser for listeners.
 */
package com.priderex.xchat_android_core.user.event

import com.priderex.xchat_android_core.user.CheckUser

class CheckUserUpdateEvent(val checkUser: CheckUser)
