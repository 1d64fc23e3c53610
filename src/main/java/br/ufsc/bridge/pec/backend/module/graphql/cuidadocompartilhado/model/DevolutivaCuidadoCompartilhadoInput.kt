package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

import br.gov.bradebex.esus.enums.CondutaCuidadoCompartilhadoDbEnum

/**
 * The answer given to a shared care, with its conduct.
 */
data class DevolutivaCuidadoCompartilhadoInput(
    val conduta: CondutaCuidadoCompartilhadoDbEnum,
    val resposta: String,
)
