/*
 * Maps each problem id to the situacao of the evolution that its ultimaEvolucao association points
 * to, using one batched query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.problema.loader

import br.gov.bradebex.esus.model.res.q4.QProblema
import br.gov.bradebex.esus.model.res.q4.QProblemaEvolucao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum
import org.springframework.stereotype.Component

@Component
class SituacaoProblemaByProblemaIdLoader(private val dao: DAO) : Loader<Long, SituacaoProblemaEnum> {
	override fun execute(keys: Set<Long>): Map<Long, SituacaoProblemaEnum> {
		// The inner join drops problems with no ultimaEvolucao, so those ids are absent from the
		// map. For keys {1, 2} where only 1 has one, the result holds only key 1.
		return dao.queryFactory()
			.select(QProblema.problema.id, QProblemaEvolucao.problemaEvolucao.situacao)
			.from(QProblema.problema)
			.innerJoin(QProblema.problema.ultimaEvolucao(), QProblemaEvolucao.problemaEvolucao)
			.where(QProblema.problema.id.`in`(keys))
			.fetch()
			.associateBy { it.get(QProblema.problema.id) }
			.mapValues { it.value.get(QProblemaEvolucao.problemaEvolucao.situacao) }
	}
}
