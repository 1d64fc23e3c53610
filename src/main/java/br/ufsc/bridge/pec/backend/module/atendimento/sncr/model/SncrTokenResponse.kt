/*
 * Reads only the token response's access_token JSON field, via a Jackson property name.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.sncr.model

import com.fasterxml.jackson.annotation.JsonProperty

internal class SncrTokenResponse(@JsonProperty("access_token") val accessToken: String)
