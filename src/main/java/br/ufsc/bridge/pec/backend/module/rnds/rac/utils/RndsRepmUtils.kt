/*
 * Splits a prescription list into the part sent as electronic prescriptions and the part that is
 * only registered, consulting a feature flag for controlled prescriptions.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.utils

import br.gov.bradebex.esus.enums.TipoReceita
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.model.MedicationRequestRndsDto

object RndsRepmUtils {

    /**
     * Splits the prescriptions into (REPM, RPM). An electronic prescription (REPM) takes only catalogue medicines of a
     * common prescription, or of a special one without SNCR numbering while the controlled prescription pilot is on;
     * the others (hand-written medicines, SNCR notifications) are only registered (RPM).
     */
    fun separarMedicationRequestsPorRepmRpm(
        medicationRequests: List<MedicationRequestRndsDto>?,
        flags: Flags
    ): Pair<List<MedicationRequestRndsDto>, List<MedicationRequestRndsDto>> {
        // The flag is read once, before partitioning, so every item is judged against the same
        // value.
        val prescricaoControlada = flags.isEnabled(FlagPath.PILOTO_PRESCRICAO_CONTROLADA)
        // A null list gives two empty lists. partition keeps the input order and puts the matching
        // items in the first list.
        return medicationRequests.orEmpty().partition {
            !it.registradoManualmente && !it.tipoReceita.isSncr &&
                (it.tipoReceita == TipoReceita.COMUM || prescricaoControlada)
        }
    }
}
