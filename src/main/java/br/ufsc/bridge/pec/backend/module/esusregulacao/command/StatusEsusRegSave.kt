/*
 * Returns the status already stored for an input's code, using StatusEsusRegByCodigoQuery for the
 * lookup. When none is found, it builds a new status from the input's fields and persists it.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.backend.module.esusregulacao.model.StatusEsusRegulacaoInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.esusregulacao.StatusEsusReg
import org.springframework.stereotype.Repository

@Repository
class StatusEsusRegSave(
    private val dao: DAO,
    private val statusEsusRegByCodigoQuery: StatusEsusRegByCodigoQuery,
) {
    fun findOrCreate(input: StatusEsusRegulacaoInput): StatusEsusReg {
        // An existing status is returned exactly as stored, so a differing name, sigla, colour or
        // flag in the input is not written to it.
        statusEsusRegByCodigoQuery.execute(input.codigo)?.let { return it }

        return StatusEsusReg().also { status ->
            status.codigoEsusRegulacao = input.codigo
            status.nome = input.nome
            status.sigla = input.sigla
            status.cor = input.cor
            status.agendado = input.agendado
            status.confirmado = input.confirmado
            status.cancelado = input.cancelado
            // This persist call runs only after all fields are set, so the new row is saved with
            // every value copied from the input.
            dao.persist(status)
        }
    }
}
