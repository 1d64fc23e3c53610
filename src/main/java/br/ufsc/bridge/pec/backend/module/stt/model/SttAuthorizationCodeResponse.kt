package br.ufsc.bridge.pec.backend.module.stt.model

import com.fasterxml.jackson.annotation.JsonProperty

/** Resposta da consulta de Authorization-Code. */
data class SttAuthorizationCodeResponse(
    @JsonProperty("authorization_code") val authorizationCode: String,
)
