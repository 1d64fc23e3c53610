/*
 * Reads cboNome from an ImpressaoProcedimentoDto through indexing syntax, CboNomeGetter[dto], and
 * passes any null through unchanged.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.procedimento

internal object CboNomeGetter {

    operator fun get(receiver: ImpressaoProcedimentoDto): String? {
        return receiver.cboNome
    }
}
