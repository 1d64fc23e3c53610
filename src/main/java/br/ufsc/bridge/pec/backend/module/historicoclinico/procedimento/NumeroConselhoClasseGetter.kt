/*
 * Reads numeroConselhoClasse from an ImpressaoProcedimentoDto through indexing syntax,
 * NumeroConselhoClasseGetter[dto], and passes any null through unchanged.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.procedimento

internal object NumeroConselhoClasseGetter {

    operator fun get(receiver: ImpressaoProcedimentoDto): String? {
        return receiver.numeroConselhoClasse
    }
}
