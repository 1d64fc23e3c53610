/*
 * Merges a procedure with the row it references into one ProcedimentoDto.
 * ProcedimentoDtoByIdLoader calls processItem once per joined result row.
 */
package br.ufsc.bridge.pec.backend.module.graphql.procedimento

import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto

object ProcedimentoUtils {

    /**
     * Joins a procedure with its SIGTAP reference (both read as ProcedimentoDto): the procedure keeps
     * its id and name; the SIGTAP code and the restrictions (age, sex, active) come from the
     * reference when there is one, otherwise from the procedure itself.
     */
    @JvmStatic
    fun processItem(procedimento: ProcedimentoDto?, referencia: ProcedimentoDto?): ProcedimentoDto {
        // A null procedure becomes a default ProcedimentoDto, so the result is never null.
        val item = procedimento ?: ProcedimentoDto()
        // A missing reference, or one with a null id as an unmatched left join gives, returns the
        // item unchanged.
        if (referencia?.id == null) return item
        // The procedure's own tipoProcedimento wins over the reference's. For example, a reference
        // idadeMinima of 12 over an item's 0 gives 12, and a null one keeps 0.
        return item.copy(
            codigo = referencia.codigo ?: item.codigo,
            tipoProcedimento = item.tipoProcedimento ?: referencia.tipoProcedimento,
            idadeMinima = referencia.idadeMinima ?: item.idadeMinima,
            idadeMaxima = referencia.idadeMaxima ?: item.idadeMaxima,
            idadeAplicavel = referencia.idadeAplicavel ?: item.idadeAplicavel,
            isMasculino = referencia.isMasculino ?: item.isMasculino,
            isFeminino = referencia.isFeminino ?: item.isFeminino,
            ativo = referencia.ativo ?: item.ativo,
        )
    }
}
