/*
 * Declares the audit operations the program runs with an AuditoriaFiltroDto, plus one operation
 * that takes no filter and marks every pending revision as not processed.
 */
package br.ufsc.bridge.pec.backend.integration

import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaFiltroDto

/**
 * The audit of the host program: processes the pending audit revisions and prints the audit events of a filter.
 */
interface AuditoriaIntegrationEsusService {
    fun process(filter: AuditoriaFiltroDto)

    fun marcaTodasRevisoesPendentesComoNaoProcessado()

    fun imprimirAuditoria(filter: AuditoriaFiltroDto): ByteArray
}
