/*
 * Declares two calls: the zip export of a request by its id, and the recording of who exported it,
 * with an optional professional and CBO.
 */
package br.ufsc.bridge.pec.backend.integration

import java.io.ByteArrayInputStream

/**
 * The host program's zip export of a request; a null stream means another generation of it is running.
 */
interface ExportacaoZipEsusService {
    fun generateZip(id: Long): ByteArrayInputStream?

    fun saveHistorico(id: Long, profissionalId: Long?, nomeProfissional: String?, cboId: Long?)
}
