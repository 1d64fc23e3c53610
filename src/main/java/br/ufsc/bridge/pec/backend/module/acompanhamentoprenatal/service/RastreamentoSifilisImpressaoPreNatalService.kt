/*
 * Turns the syphilis screening records of one pregnancy into print DTOs. The lookup is delegated
 * to the prenatal follow-up service, and each item is converted with the shared print converter.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.AcompanhamentoPreNatalImpressaoConverter
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.RastreamentoSifilisImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.service.AcompanhamentoPreNatalService
import java.time.LocalDate
import org.springframework.stereotype.Service

@Service
class RastreamentoSifilisImpressaoPreNatalService(
	private val acompanhamentoPreNatalService: AcompanhamentoPreNatalService
) {

	fun getRastreamentoSifilis(prontuarioId: Long, dataInicioGestacao: LocalDate?): List<RastreamentoSifilisImpressaoPreNatalDto> =
		if (dataInicioGestacao != null) {
			// If the lookup returns null, the result is an empty list, so callers always get a
			// list. Without a pregnancy start date, nothing is queried at all.
			acompanhamentoPreNatalService.getRastreamentoSifilis(prontuarioId, dataInicioGestacao)
				?.map { AcompanhamentoPreNatalImpressaoConverter.toRastreamentoSifilisImpressaoPreNatalDto(it) }
				.orEmpty()
		} else {
			emptyList()
		}
}
