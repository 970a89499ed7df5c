/*
 * Declares an empty class with no members, state or behavior.
 */
package com.priderex.duanhun.room.recommend.repository.data

class PlaceholderOne
