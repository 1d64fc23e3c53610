/*
 * Batch-loads the certainty degree recorded on the latest evolution of each requested allergy and
 * converts the stored id to GrauCertezaAlergiaEnum.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.loader

import br.gov.bradebex.esus.model.res.q4.QAlergia.alergia
import br.gov.bradebex.esus.model.res.q4.QAlergiaEvolucao.alergiaEvolucao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.GrauCertezaAlergiaEnum

import org.springframework.stereotype.Component

@Component
class GrauCertezaAlergiaByAlergiaIdLoader(
	private val dao: DAO
) : Loader<Long, GrauCertezaAlergiaEnum?> {
    override fun execute(keys: Set<Long>): Map<Long, GrauCertezaAlergiaEnum?> {
		// The inner join on ultimaEvolucao drops allergies without a latest evolution, so their
		// ids are absent from the result.
		return dao.queryFactory()
			.select(
				alergia.id,
				alergiaEvolucao.grauCerteza().id,
            )
			.from(alergia)
			.innerJoin(alergia.ultimaEvolucao(), alergiaEvolucao)
			.where(
				alergia.id.`in`(keys),
			)
			.fetch()
			.groupBy{
				it[alergia.id]
			}
			.mapValues {
				// Only the first row per allergy id is used, and its grauCerteza id goes through
				// getEnumById.
				it.value
					.firstOrNull()
					.notNull { GrauCertezaAlergiaEnum.getEnumById(it[alergiaEvolucao.grauCerteza().id]) }
			}
    }
}
