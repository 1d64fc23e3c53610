/*
 * Marks one shared care as finished by death by passing a one-element list to the bulk status
 * update.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.enums.StatusCuidadoCompartilhadoDbEnum
import org.springframework.stereotype.Repository

/**
 * Closes the shared care because its citizen died.
 */
@Repository
class UpdateStatusCuidadoCompartilhadoFinalizadoObitoCommand(
    private val updateStatus: UpdateStatusCuidadosCompartilhadosByCuidadosIdsAndStatusId,
) {

    /**
     * Returns the number of rows updated, which is 0 or 1 for a single id.
     */
    fun execute(cuidadoCompartilhadoId: Long) =
        updateStatus.execute(listOf(cuidadoCompartilhadoId), StatusCuidadoCompartilhadoDbEnum.FINALIZADO_OBITO.id)
}
