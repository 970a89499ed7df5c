// Stand-in for Agora RTC SDK 3.x io.agora.rtc.models.ChannelMediaOptions: the subscribe options passed to joinChannel.
package io.agora.rtc.models;

public class ChannelMediaOptions {
    public boolean autoSubscribeAudio = true;
    public boolean autoSubscribeVideo = true;
}
