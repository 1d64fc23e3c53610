/*
 * Immutable value pairing the identification data with the individual's data as one notification
 * object.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

data class NotificacaoSinanDto(
    val dadosIdentificacao: DadosIdentificacaoSinanDto,
    val dadosIndividuo: DadosIndividuoSinanDto
)
