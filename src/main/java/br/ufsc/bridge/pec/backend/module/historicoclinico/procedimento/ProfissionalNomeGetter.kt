/*
 * Reads profissionalNome from an ImpressaoProcedimentoDto through indexing syntax,
 * ProfissionalNomeGetter[dto], and passes any null through unchanged.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.procedimento

internal object ProfissionalNomeGetter {

    operator fun get(receiver: ImpressaoProcedimentoDto): String? {
        return receiver.profissionalNome
    }
}
