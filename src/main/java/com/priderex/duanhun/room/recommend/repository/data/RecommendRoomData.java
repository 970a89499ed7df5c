/*
 * Class with no fields or methods; it declares only its name.
 */
package com.priderex.duanhun.room.recommend.repository.data;

public class RecommendRoomData {
}
