package com.priderex.duanhun.room.recommend.repository.data

/**
 * Gender filter of the online list; value is the gender parameter sent to the backend
 * (0 all, 1 male, 2 female, as UserInfo.gender).
 */
enum class Gender(val value: Int) {
    ALL(0),
    MALE(1),
    FEMALE(2)
}
