/*
 * Reads localAtendimento from an ImpressaoProcedimentoDto through indexing syntax,
 * LocalAtendimentoGetter[dto], and passes any null through unchanged.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.procedimento

internal object LocalAtendimentoGetter {

    operator fun get(receiver: ImpressaoProcedimentoDto): String? {
        return receiver.localAtendimento
    }
}
