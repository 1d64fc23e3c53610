/*
 * JSON payload posted by ContraChaveCentralizadorClient to the activation endpoint.
 */
package br.ufsc.bridge.pec.backend.module.contrachave.service

internal class AtivarContraChaveRequest(
    val chave: String,
    val contraChave: String
)
