/*
 * Builds one paged query over solicitations joined to their procedures and limited to the input's
 * request types. Optional filters then narrow the same query, and the Spring wrapper turns it into
 * a Page. Each filter calls where on the shared builder without reassigning it, so it relies on
 * in-place mutation, and every added condition is ANDed with the others.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.model.SolicitacoesEsusRegulacaoQueryInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper.wrap
import br.ufsc.bridge.pec.model.esusregulacao.SolicitacaoEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.q4.QProcedimentoEsusReg.procedimentoEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.q4.QSolicitacaoEsusReg.solicitacaoEsusReg

import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class SolicitacaoEsusRegulacaoPagingQuery(private val dao: DAO) {
  fun getPage(input: SolicitacoesEsusRegulacaoQueryInput): Page<SolicitacaoEsusReg> {
		val query = dao.queryFactory()
			.select(solicitacaoEsusReg)
			.from(solicitacaoEsusReg)
			.join(procedimentoEsusReg)
			.on(solicitacaoEsusReg.procedimento().id.eq(procedimentoEsusReg.id))
			.where(solicitacaoEsusReg.tipoSolicitacao.`in`(input.tipos))

		// When a prontuario id is given, the query joins through a second prontuario alias. This
		// matches solicitations from every record sharing that record's coProntuarioGrupo, not
		// only the record with that id.
		input.prontuarioId.notNull {
			val prontuarioGrupo = QProntuario("prontuarioGrupo")
			query
				.join(prontuarioGrupo).on(prontuarioGrupo.id.eq(solicitacaoEsusReg.prontuario().id))
				.join(prontuario).on(prontuario.coProntuarioGrupo.eq(prontuarioGrupo.coProntuarioGrupo))
				.where(prontuario.id.eq(it))
		}
		input.atendProfIds.notNull {
			query
				.where(solicitacaoEsusReg.atendimentoProfissional().id.`in`(it))
		}

		// When an attendance being edited is given, its own solicitations are excluded.
		input.editAtendProfId.notNull {
			query
				.where(solicitacaoEsusReg.atendimentoProfissional().id.ne(it))
		}

		// Newest medical request comes first. Ties are broken by procedure name, then by
		// descending id, so page boundaries stay stable.
		query
			.orderBy(
				solicitacaoEsusReg.dataPedidoMedico.desc(),
				procedimentoEsusReg.nomeFiltro.asc(),
				solicitacaoEsusReg.id.desc())

		return wrap(query).fetchPage(input.pageParams.page)
	}
}
