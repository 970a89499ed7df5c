package com.priderex.duanhun.public_chat_hall.event;

/**
 * function: 占位对象
 */
public class PlaceholderMarker {
}
