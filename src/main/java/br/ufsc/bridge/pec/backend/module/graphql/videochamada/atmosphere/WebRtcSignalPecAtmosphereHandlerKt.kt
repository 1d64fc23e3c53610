@file:JvmName("WebRtcSignalPecAtmosphereHandlerKt")

package br.ufsc.bridge.pec.backend.module.graphql.videochamada.atmosphere

const val WEBRTC_HANDLER_PATH = "/public/webRtcSignal"
