/*
 * Declares one call that takes a citizen id and a nullable death flag, to update that citizen's
 * shared-care status.
 */
package br.ufsc.bridge.pec.backend.integration

/**
 * What the citizen's record asks of shared care (cuidado compartilhado) when the citizen dies.
 */
interface CuidadoCompartilhadoIntegrationEsusService {

    fun updateStatusCuidadoCompartilhadoByCidadaoFaleceu(cidadaoId: Long, cidadaoFaleceu: Boolean?)
}
