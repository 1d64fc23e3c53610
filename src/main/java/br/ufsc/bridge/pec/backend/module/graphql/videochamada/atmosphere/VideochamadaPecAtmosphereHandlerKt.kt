@file:JvmName("VideochamadaPecAtmosphereHandlerKt")

package br.ufsc.bridge.pec.backend.module.graphql.videochamada.atmosphere

const val VIDEOCHAMADA_ROOT_TOPIC = "/public/videochamada"
