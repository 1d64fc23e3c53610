/*
 * Builds, without running it, the lotação query that LotacoesEquipeQuery, LotacoesSemEquipeQuery
 * and LotacoesVinculacaoEquipeQuery each extend with their own team or establishment condition
 * before fetching.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.util.CuidadoCompartilhadoHelper.applyCommomFiltersCuidadoCompartilhado
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.LotacoesCuidadoCompartilhadoByEstabelecimentoIdQueryInput
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional.profissional
import com.querydsl.jpa.impl.JPAQuery

/**
 * The active lotações of the CBO asked for, of professionals not excluded, narrowed by the professional's name: the
 * common part of the searches for the executante of a shared care.
 */
internal object LotacoesCuidadoCompartilhadoFiltro {

    /**
     * Results are ordered by the professional's searchable name.
     */
    fun query(dao: DAO, input: LotacoesCuidadoCompartilhadoByEstabelecimentoIdQueryInput): JPAQuery<Lotacao> {
        val query = dao.queryFactory().selectFrom(lotacao)
            .join(lotacao.profissional(), profissional)
            .applyCommomFiltersCuidadoCompartilhado(input.excludeProfissionaisIds, profissional.nomeFiltro.asc(), lotacao)
        // A null cboId adds no CBO condition, so lotações of every CBO stay in.
        input.cboId?.let { query.where(lotacao.cbo().id.eq(it)) }
        isNotBlank(input.query) { query.where(profissional.nomeFiltro.likeRemoveDiacritics(it)) }
        // The same mutable query is returned, so callers add their where clauses to this instance
        // and then call fetch.
        return query
    }
}
