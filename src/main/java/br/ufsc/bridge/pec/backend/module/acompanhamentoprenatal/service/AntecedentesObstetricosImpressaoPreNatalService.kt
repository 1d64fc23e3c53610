/*
 * Fetches a medical record's antecedent data through AntecedenteService and converts it into the
 * obstetric-antecedents DTO used for prenatal printing. The service holds no state beyond its
 * injected dependency.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.AcompanhamentoPreNatalImpressaoConverter
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.AntecedentesObstetricosImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.service.AntecedenteService
import org.springframework.stereotype.Service

@Service
class AntecedentesObstetricosImpressaoPreNatalService(
    private val antecedenteService: AntecedenteService
) {

    /**
     * Lookup and conversion are both delegated, so whatever getByProntuarioId returns goes
     * unchanged into the converter.
     */
    fun getAntecedentesObstetricos(prontuarioId: Long): AntecedentesObstetricosImpressaoPreNatalDto =
        AcompanhamentoPreNatalImpressaoConverter.toAntecedentesObstetricosImpressaoPreNatalDto(
            antecedenteService.getByProntuarioId(prontuarioId)
        )
}
