/*
 * Resolves Problema entities in batch for a set of ProblemaEvolucao ids, matching each evolution
 * to problems through the shared coUnicoProblema value. A first query also requires a Prontuario
 * whose coProntuarioGrupo equals the problem's prontuario id. Ids it misses are queried again
 * without that join, and the two maps are merged into the result.
 */
package br.ufsc.bridge.pec.backend.module.graphql.problema.loader

import br.gov.bradebex.esus.model.res.Problema
import br.gov.bradebex.esus.model.res.q4.QProblema
import br.gov.bradebex.esus.model.res.q4.QProblemaEvolucao
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class ProblemaByEvolucaoIdLoader(val dao: DAO) : Loader<Long, Problema> {
	/**
	 * associateBy keeps the last row for each evolution id, so if several Problema rows share the
	 * coUnicoProblema, or several prontuarios match, only the last one fetched is returned.
	 */
	override fun execute(keys: Set<Long>): Map<Long, Problema> {
		// join using coUnicoProblema
		val normalValues = dao.queryFactory()
			.select(QProblema.problema, QProblemaEvolucao.problemaEvolucao.id)
			.from(QProblemaEvolucao.problemaEvolucao)
			.join(QProblema.problema).on(QProblemaEvolucao.problemaEvolucao.coUnicoProblema.eq(QProblema.problema.coUnicoProblema))
			.innerJoin(QProntuario.prontuario).on(QProntuario.prontuario.coProntuarioGrupo.eq(QProblema.problema.prontuario().id))
			.where(QProblemaEvolucao.problemaEvolucao.id.`in`(keys))
			.fetch()
			.associateBy { it.get(QProblemaEvolucao.problemaEvolucao.id) }
			.mapValues { it.value.get(QProblema.problema) }


		// fallback: keys not found above are queried again without the prontuario join
		val fallbackKeys = keys.filter { it !in normalValues }.toHashSet()
		// When the first query found every key, no second query runs.
		val fallbackValues = if (fallbackKeys.isNotEmpty()) {
			dao.queryFactory()
				.select(QProblema.problema, QProblemaEvolucao.problemaEvolucao.id)
				.from(QProblemaEvolucao.problemaEvolucao)
				.join(QProblema.problema).on(QProblemaEvolucao.problemaEvolucao.coUnicoProblema.eq(QProblema.problema.coUnicoProblema))
				.where(QProblemaEvolucao.problemaEvolucao.id.`in`(fallbackKeys))
				.fetch()
				.associateBy { it.get(QProblemaEvolucao.problemaEvolucao.id) }
				.mapValues { it.value.get(QProblema.problema) }
		} else emptyMap()

		// The key sets are disjoint because fallbackKeys excludes found keys. An id that matches
		// no problem in either query is absent from the map.
		return normalValues + fallbackValues
	}
}
