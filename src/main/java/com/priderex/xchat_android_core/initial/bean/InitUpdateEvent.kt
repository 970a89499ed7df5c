package com.priderex.xchat_android_core.initial.bean

/**
 * Empty marker class with no members, so an instance carries no data beyond its type.
 */
class InitUpdateEvent
