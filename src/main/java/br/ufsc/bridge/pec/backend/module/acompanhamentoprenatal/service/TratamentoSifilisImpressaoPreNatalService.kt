/*
 * Builds the printable syphilis treatment summary for one pregnancy. It wraps the record id and
 * pregnancy start date in the GraphQL input type, asks the prenatal follow-up service for the
 * treatment, and converts any result with the shared print converter.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.AcompanhamentoPreNatalImpressaoConverter
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.TratamentoSifilisImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.service.AcompanhamentoPreNatalService
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model.TratamentoSifilisPreNatalInput
import java.time.LocalDate
import org.springframework.stereotype.Service

@Service
class TratamentoSifilisImpressaoPreNatalService(
	private val acompanhamentoPreNatalService: AcompanhamentoPreNatalService
) {

	fun getTratamentoSifilis(prontuarioId: Long, dataInicioGestacao: LocalDate?): TratamentoSifilisImpressaoPreNatalDto? {
		if (dataInicioGestacao != null) {
			val tratamentoSifilisPreNatal = acompanhamentoPreNatalService.getTratamentoSifilisPreNatal(
				TratamentoSifilisPreNatalInput(
					prontuarioId,
					dataInicioGestacao
				)
			)
			if (tratamentoSifilisPreNatal != null) {
				return AcompanhamentoPreNatalImpressaoConverter.toTratamentoSifilisImpressaoPreNatalDto(tratamentoSifilisPreNatal)
			}
		}
		// Null covers two cases: a missing start date, which skips the lookup, and a lookup that
		// found no treatment.
		return null
	}
}
