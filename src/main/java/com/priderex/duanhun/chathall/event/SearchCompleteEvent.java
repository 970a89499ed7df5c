package com.priderex.duanhun.chathall.event;

/**
 * Posted by AitFriendsSearchActivity once a user is picked from the search results: the
 * @-friends screen (PublicChatHallAitFriendsActivity) then confirms its selection.
 */
public class SearchCompleteEvent {
}
