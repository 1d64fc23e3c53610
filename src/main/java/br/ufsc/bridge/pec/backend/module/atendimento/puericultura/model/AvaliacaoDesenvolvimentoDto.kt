/*
 * FatorRiscoDto and AlteracaoFenotipicaDto implement this. The queries fill status with
 * NAO_AVALIADO and dataAvaliacao with null for an item that was never evaluated.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model

import br.gov.bradebex.esus.model.res.neuro.NeuroStatusAvaliacaoDbEnum
import java.time.LocalDate

/**
 * An item of the child's development evaluation (risk factor, phenotypic change or milestone) with its last status on
 * the record.
 */
interface AvaliacaoDesenvolvimentoDto {
    val id: Long
    val descricao: String
    val status: NeuroStatusAvaliacaoDbEnum
    val dataAvaliacao: LocalDate?
}
