/*
 * Formats a professional's class council registration for prints. It hands the acronym, number and
 * state acronym by name to the clinical history formatter, so both print it the same way.
 */
package br.ufsc.bridge.pec.backend.common.util

import br.ufsc.bridge.pec.backend.module.historicoclinico.HistoricoCuidadoCompartilhadoFormatter
import br.ufsc.bridge.pec.backend.report.ConselhoClasseImpressaoDto

object ConselhoClasseUtils {

    /**
     * The registration as "SIGLA NUMERO/UF" (e.g. "CRM 12345/SC"), in the format of the clinical history prints.
     */
    fun getConselhoClasseFormatado(conselhoClasse: ConselhoClasseImpressaoDto): String =
        HistoricoCuidadoCompartilhadoFormatter.formatConselhoClasse(
            siglaConselhoClasse = conselhoClasse.sigla,
            numeroConselhoClasse = conselhoClasse.numero,
            siglaUfConselhoClasse = conselhoClasse.ufSigla,
        )
}
