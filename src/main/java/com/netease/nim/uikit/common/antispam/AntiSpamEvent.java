package com.netease.nim.uikit.common.antispam;

/**
 * Posted on the EventBus when the local anti-spam check refuses a message.
 */
public class AntiSpamEvent {
}
