package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

import br.gov.bradebex.esus.enums.CondutaCuidadoCompartilhadoDbEnum

/**
 * A shared care sent to the access-guarantee (waiting) list: the kind of booking it waits for and
 * why.
 */
data class EnviarGarantiaAcessoCuidadoCompartilhadoInput(
    val tipoAgendamento: CondutaCuidadoCompartilhadoDbEnum,
    val motivo: String,
)
