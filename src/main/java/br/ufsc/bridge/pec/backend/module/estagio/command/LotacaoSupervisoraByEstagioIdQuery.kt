/*
 * Loads the full supervising Lotacao of an estágio by joining lotacao to estagio on the
 * supervisor's id. A missing result becomes EntityNotFoundException rather than null.
 */
package br.ufsc.bridge.pec.backend.module.estagio.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.estagio.q4.QEstagio.estagio
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import org.springframework.stereotype.Repository

@Repository
class LotacaoSupervisoraByEstagioIdQuery(private val dao: DAO) {

	/**
	 * The where clause also requires lotacaoId to match the supervisor's own lotacaoId. fetchOne
	 * returns null on no row, which the elvis operator turns into the exception.
	 */
	fun execute(estagioId: Long): Lotacao = dao.queryFactory().selectFrom(lotacao)
		.innerJoin(estagio).on(estagio.lotacaoSupervisora().id.eq(lotacao.id))
		.where(
			lotacao.lotacaoId.eq(estagio.lotacaoSupervisora().lotacaoId)
				.and(estagio.id.eq(estagioId))
		).fetchOne() ?: throw EntityNotFoundException("Supervisor não encontrado")
}
