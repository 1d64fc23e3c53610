/*
 * Maps a JSON token response's snake_case keys access_token and expires_in onto Kotlin properties,
 * for both constructor binding and field access.
 */
package br.ufsc.bridge.pec.backend.module.stt.model

import com.fasterxml.jackson.annotation.JsonProperty

data class SttAccessTokenResponse(
    @param:JsonProperty("access_token") @field:JsonProperty("access_token") val accessToken: String,
    @param:JsonProperty("expires_in") @field:JsonProperty("expires_in") val expiresIn: Long,
)
