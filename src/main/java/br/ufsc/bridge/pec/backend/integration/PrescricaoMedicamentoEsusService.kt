/*
 * Declares two calls. One prints medicines from a print DTO plus an optional SNCR number, and the
 * other reprints from a reprint DTO; both may return null.
 */
package br.ufsc.bridge.pec.backend.integration

import br.ufsc.bridge.pec.backend.integration.model.ImpressaoMedicamentosDto
import br.ufsc.bridge.pec.backend.integration.model.ReimpressaoReceitaMedicamentosDto

/**
 * Prints (and reprints) the prescription of medicines.
 */
interface PrescricaoMedicamentoEsusService {
    fun imprimirMedicamentos(impressaoMedicamentosDto: ImpressaoMedicamentosDto, numeroSncr: String?): ByteArray?

    fun reimprimirMedicamentos(input: ReimpressaoReceitaMedicamentosDto): ByteArray?
}
