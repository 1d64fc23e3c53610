/*
 * Holds ICE server urls, with user and password both defaulting to null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.model

data class IceServersConfiguration(
    val urls: List<String>,
    val user: String? = null,
    val password: String? = null,
)
