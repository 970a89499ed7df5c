/*
 * Adds logging to the Agora RTC engine's event callback base class. Each override first calls
 * super, then usually writes one xlog line with the callback's arguments. Bans, interruptions,
 * lost connections, errors, warnings and network type changes log at error level. Channel, role,
 * token and audio state events log at info level, and API call results log at debug level. The
 * active speaker, volume indication, first local and remote audio frame, and local audio stats
 * callbacks only forward to super without logging.
 */
package com.priderex.xchat_android_core.manager.rtc

import com.tencent.mars.xlog.Log

import io.agora.rtc.IRtcEngineEventHandler

/**
 * Open so subclasses can override single callbacks; an override that does not call super loses the
 * log line written here.
 */
open class DefaultRtcEngineEventHandler : IRtcEngineEventHandler() {

    companion object {
        /**
         * One shared tag for every line below, so all engine callback output can be filtered
         * together.
         */
        private val TAG = "DefaultRtcEngineEventHandler"
    }

    override fun onActiveSpeaker(uid: Int) {
        super.onActiveSpeaker(uid)
    }

    /**
     * This is the only callback logged at debug level, so it can be filtered out separately from
     * the info and error lines.
     */
    override fun onApiCallExecuted(err: Int, api: String?, result: String?) {
        super.onApiCallExecuted(err, api, result)
        Log.d(TAG, "onApiCallExecuted error: $err, api: $api, result: $result")
    }

    /**
     * oldState and newState are logged as raw Agora ints without translation; the same holds for
     * the other state and reason codes below.
     */
    override fun onAudioPublishStateChanged(channel: String?,
                                            oldState: Int,
                                            newState: Int,
                                            elapseSinceLastState: Int) {
        super.onAudioPublishStateChanged(channel, oldState, newState, elapseSinceLastState)
        Log.i(TAG, "onAudioPublishStateChanged channel: $channel, oldState: $oldState, newState: $newState, elapseSinceLastState: $elapseSinceLastState")
    }

    override fun onAudioSubscribeStateChanged(channel: String?,
                                              uid: Int,
                                              oldState: Int,
                                              newState: Int,
                                              elapseSinceLastState: Int) {
        super.onAudioSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState)
        Log.i(TAG, "onAudioSubscribeStateChanged channel: $channel, uid: $uid, oldState: $oldState, newState: $newState, elapseSinceLastState: $elapseSinceLastState")
    }

    /**
     * speakers and its elements are nullable, but nothing here reads them, so no null check is
     * needed.
     */
    override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo?>?, totalVolume: Int) {
        super.onAudioVolumeIndication(speakers, totalVolume)
    }

    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
        super.onClientRoleChanged(oldRole, newRole)
        Log.i(TAG, "onClientRoleChanged oldRole: $oldRole, newRole: $newRole")
    }

    /**
     * This and the next two connection-failure callbacks take no arguments, so only the event name
     * is logged.
     */
    override fun onConnectionBanned() {
        super.onConnectionBanned()
        Log.e(TAG, "onConnectionBanned")

    }

    override fun onConnectionInterrupted() {
        super.onConnectionInterrupted()
        Log.e(TAG, "onConnectionInterrupted")
    }

    override fun onConnectionLost() {
        super.onConnectionLost()
        Log.e(TAG, "onConnectionLost")
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        super.onConnectionStateChanged(state, reason)
        Log.i(TAG, "onConnectionStateChanged state: $state, reason: $reason")
    }

    override fun onError(err: Int) {
        super.onError(err)
        Log.e(TAG, "onError err: $err")
    }

    override fun onFirstLocalAudioFrame(elapsed: Int) {
        super.onFirstLocalAudioFrame(elapsed)
    }

    override fun onFirstLocalAudioFramePublished(elapsed: Int) {
        super.onFirstLocalAudioFramePublished(elapsed)
        Log.i(TAG, "onFirstLocalAudioFramePublished elapsed: $elapsed")
    }

    override fun onFirstRemoteAudioFrame(uid: Int, elapsed: Int) {
        super.onFirstRemoteAudioFrame(uid, elapsed)
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)
        Log.i(TAG, "onJoinChannelSuccess channel: $channel，uid: $uid, elapsed: $elapsed")
    }

    /**
     * stats is printed through RtcStats' own toString, and prints "null" if absent.
     */
    override fun onLeaveChannel(stats: RtcStats?) {
        super.onLeaveChannel(stats)
        Log.i(TAG, "onLeaveChannel stats: $stats")
    }

    override fun onLocalAudioStateChanged(state: Int, error: Int) {
        super.onLocalAudioStateChanged(state, error)
        Log.i(TAG, "onLocalAudioStateChanged state: $state, error: $error")
    }

    override fun onLocalAudioStats(stats: LocalAudioStats?) {
        super.onLocalAudioStats(stats)
    }

    /**
     * Logged at error level, the same as the connection-failure callbacks.
     */
    override fun onNetworkTypeChanged(type: Int) {
        super.onNetworkTypeChanged(type)
        Log.e(TAG, "onNetworkTypeChanged type: $type")
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onRejoinChannelSuccess(channel, uid, elapsed)
        Log.i(TAG, "onRejoinChannelSuccess channel: $channel，uid: $uid, elapsed: $elapsed")
    }

    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        super.onRemoteAudioStateChanged(uid, state, reason, elapsed)
        Log.i(TAG, "onRemoteAudioStateChanged uid: $uid, state: $state, reason: $reason, elapsed: $elapsed")
    }

    /**
     * Only logs the request; this class does not supply or renew a token.
     */
    override fun onRequestToken() {
        super.onRequestToken()
        Log.i(TAG, "onRequestToken")
    }

    /**
     * The token string is written into the log in full.
     */
    override fun onTokenPrivilegeWillExpire(token: String?) {
        super.onTokenPrivilegeWillExpire(token)
        Log.i(TAG, "onTokenPrivilegeWillExpire token: $token")
    }

    override fun onUserMuteAudio(uid: Int, muted: Boolean) {
        super.onUserMuteAudio(uid, muted)
        Log.i(TAG, "onUserMuteAudio uid: $uid, muted: $muted")
    }

    /**
     * Warnings use the same error log level as onError.
     */
    override fun onWarning(warn: Int) {
        super.onWarning(warn)
        Log.e(TAG, "onWarning err: $warn")
    }

}
