/*
 * Resolves a ficha header to a municipality id with one QueryDSL query over lotação. The lotação's
 * health unit, professional and CBO are inner-joined and its team is left-joined. Each header
 * field becomes an equality filter, and the team filter depends on whether the header carries an
 * INE.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.backend.module.territorio.model.TerritorioCabecalhoFichaDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Repository

/**
 * The municipality of the health unit of the active lotação that a ficha's header names (CNES,
 * the professional's CNS, CBO and team), or null when no such lotação exists.
 */
@Repository
class LocalidadeIdByCabecalhoFichaQuery(private val dao: DAO) {

    fun execute(cabecalho: TerritorioCabecalhoFichaDto): Long? {
        // The team is left-joined so that a lotação with no team still gives a row. When the
        // header has no ine, the last filter keeps only rows whose team id is null, so a lotação
        // tied to a team never matches a header without an INE.
        val query = dao.queryFactory()
            .select(QUnidadeSaude.unidadeSaude.localidadeId)
            .from(QLotacao.lotacao)
            .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
            .join(QLotacao.lotacao.cbo(), QCbo.cbo)
            .leftJoin(QLotacao.lotacao.equipe(), QEquipe.equipe)
            .where(QLotacao.lotacao.ativo.isTrue)
            .where(QUnidadeSaude.unidadeSaude.cnes.eq(cabecalho.cnes))
            .where(QProfissional.profissional.cns.eq(cabecalho.cns))
            .where(QCbo.cbo.cbo2002.eq(cabecalho.cbo2002))
            .where(cabecalho.ine?.let { QEquipe.equipe.ine.eq(it) } ?: QEquipe.equipe.id.isNull)

        // fetchFirst takes a single row when several active lotações match the header; the query
        // sets no order, so which row that is is not fixed.
        return query.fetchFirst()
    }
}
