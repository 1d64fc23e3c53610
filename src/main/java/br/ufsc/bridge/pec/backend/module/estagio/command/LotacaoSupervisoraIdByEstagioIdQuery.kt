/*
 * Reads only the supervising lotação id of an estágio, without loading the entity, and never
 * returns null.
 */
package br.ufsc.bridge.pec.backend.module.estagio.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.estagio.q4.QEstagio.estagio
import org.springframework.stereotype.Repository

@Repository
class LotacaoSupervisoraIdByEstagioIdQuery(private val dao: DAO) {

	/**
	 * Throws IllegalStateException when no estágio has this id.
	 */
	fun execute(estagioId: Long): Long {
		// fetchOne yields null when no row matches, so the value is a nullable Long until
		// checkNotNull smart-casts it.
		val lotacaoSupervisoraId = dao.queryFactory().select(estagio.lotacaoSupervisora().id).from(estagio).where(estagio.id.eq(estagioId)).fetchOne()
		checkNotNull(lotacaoSupervisoraId)

		return lotacaoSupervisoraId
	}
}
