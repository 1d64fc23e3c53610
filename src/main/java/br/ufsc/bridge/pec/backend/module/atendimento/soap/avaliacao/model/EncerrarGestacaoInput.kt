package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model

import br.gov.bradebex.esus.enums.TipoGravidezDbEnum

import java.time.LocalDate

/**
 * The end of the pregnancy recorded in the evaluation: the kind of pregnancy and the outcome's
 * date.
 */
data class EncerrarGestacaoInput(
    val tipoGravidez: TipoGravidezDbEnum? = null,
    val dataDesfecho: LocalDate? = null,
)
