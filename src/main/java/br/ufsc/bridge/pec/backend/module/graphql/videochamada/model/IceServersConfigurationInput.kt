/*
 * Input made up of a single user CPF string.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.model

data class IceServersConfigurationInput(
    val userCpf: String,
)
