/*
 * Runs a paged QueryDSL query over TecidoMole records, selecting each one together with the
 * iniciadoEm of the AtendimentoProfissional it joins to. Optional input fields add filters to the
 * same mutable query: prontuario group, attendance id and free text. Each filter adds its own
 * where clause, and QueryDSL joins those with AND. The filters, the newest-first ordering and the
 * paging all run on one query object, in that order. Each result tuple is then reduced back to its
 * TecidoMole.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.TecidoMole
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QEvolucaoOdontoProcedimento
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QEvolucaoOdontologica
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QTecidoMole
import br.gov.bradebex.esus.model.res.odonto.partebucal.q4.QParteBucal
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.TecidosMolesQueryInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.cid10.q4.QCid10
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import com.querydsl.core.Tuple
import com.querydsl.jpa.impl.JPAQuery
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
@Suppress("unused")
class TecidosMolesPagingQuery(
    private val dao: DAO,
) {
    fun execute(input: TecidosMolesQueryInput): Page<TecidoMole> {
        val factory = dao.queryFactory()

        // iniciadoEm is selected next to the entity so the ordering column is part of the selected
        // tuple, which matters once filterByText makes the query distinct.
        val query =
            factory
                .select(
                    QTecidoMole.tecidoMole,
                    QAtendimentoProfissional.atendimentoProfissional.iniciadoEm,
                ).from(QTecidoMole.tecidoMole)
                .join(QAtendimentoProfissional.atendimentoProfissional)
                .on(
                    QAtendimentoProfissional.atendimentoProfissional.id
                        .eq(QTecidoMole.tecidoMole.atendimentoProfissionalOdonto().id),
                )

        // Each filter changes the query in place, so its return value can be ignored; a null input
        // field adds no condition.
        input.prontuarioId notNull { query.filterByProntuarioId(it) }
        input.atendProfId notNull { query.filterByAtendProfId(it) }
        input.query notNull { query.filterByText(it) }

        query.orderBy(
            QAtendimentoProfissional.atendimentoProfissional.iniciadoEm
                .desc(),
        )

        // fetchPage applies input.pageParams to the filtered, ordered query; the map keeps only
        // the entity and drops iniciadoEm.
        return SpringQueryWrapper.wrap(query).fetchPage(input.pageParams).map { it.extractTecidoMole() }
    }

    /**
     * Matches the whole prontuario group, not just one prontuario. If prontuarios 10 and 11 share
     * a coProntuarioGrupo, then prontuarioId 10 returns records attached to either of them.
     */
    private fun JPAQuery<Tuple>.filterByProntuarioId(prontuarioId: Long): JPAQuery<Tuple> {
        // A second alias is needed because QProntuario.prontuario is already joined; this one
        // stands for the prontuario identified by the input.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")

        return join(QProntuario.prontuario)
            .on(
                QTecidoMole.tecidoMole
                    .prontuario()
                    .id
                    .eq(QProntuario.prontuario.id),
            ).join(prontuarioGrupo)
            .on(
                QProntuario.prontuario.coProntuarioGrupo
                    .eq(prontuarioGrupo.coProntuarioGrupo),
            ).where(prontuarioGrupo.id.eq(prontuarioId))
    }

    private fun JPAQuery<Tuple>.filterByAtendProfId(atendProfId: Long): JPAQuery<Tuple> =
        where(
            QTecidoMole.tecidoMole
                .atendimentoProfissionalOdonto()
                .id
                .eq(atendProfId),
        )

    /**
     * Inner joins to lotacao, parteBucal, profissional and cbo drop records that lack any of them
     * whenever text is given. Cid10, evolution and procedure use left joins, so their absence does
     * not exclude a record. The text matches if any one of the listed filter columns matches it.
     */
    private fun JPAQuery<Tuple>.filterByText(text: String): JPAQuery<Tuple> {
        join(QLotacao.lotacao)
            .on(QLotacao.lotacao.id.eq(QAtendimentoProfissional.atendimentoProfissional.lotacao().id))
            .join(QParteBucal.parteBucal)
            .on(QParteBucal.parteBucal.id.eq(QTecidoMole.tecidoMole.parteBucal().id))
            .join(QProfissional.profissional)
            .on(QProfissional.profissional.id.eq(QLotacao.lotacao.profissional().id))
            .join(QCbo.cbo)
            .on(QCbo.cbo.id.eq(QLotacao.lotacao.cbo().id))
            .leftJoin(QCid10.cid10)
            .on(QCid10.cid10.id.eq(QTecidoMole.tecidoMole.cid10().id))
            .leftJoin(QEvolucaoOdontologica.evolucaoOdontologica)
            .on(QEvolucaoOdontologica.evolucaoOdontologica.id.eq(QTecidoMole.tecidoMole.evolucao().id))
            .leftJoin(QEvolucaoOdontoProcedimento.evolucaoOdontoProcedimento)
            .on(
                QEvolucaoOdontologica.evolucaoOdontologica.id
                    .eq(QEvolucaoOdontoProcedimento.evolucaoOdontoProcedimento.evolucaoOdontologica().id),
            ).leftJoin(QProcedimento.procedimento)
            .on(
                QEvolucaoOdontoProcedimento.evolucaoOdontoProcedimento
                    .procedimento()
                    .id
                    .eq(QProcedimento.procedimento.id),
            )

        where(
            QParteBucal.parteBucal.descricaoFiltro
                .likeRemoveDiacritics(text)
                .or(QCid10.cid10.nomeCid10Filtro.likeRemoveDiacritics(text))
                .or(QCid10.cid10.codigoCid10Filtro.likeRemoveDiacritics(text))
                .or(QProfissional.profissional.nomeFiltro.likeRemoveDiacritics(text))
                .or(QCbo.cbo.nomeFiltro.likeRemoveDiacritics(text))
                .or(QProcedimento.procedimento.nomeFiltro.likeRemoveDiacritics(text))
                .or(QProcedimento.procedimento.codigoFiltro.likeRemoveDiacritics(text)),
        )
        // The procedure join yields one row per procedure of an evolution. A record with three
        // procedures would appear three times without distinct.
        return distinct()
    }

    /**
     * Reads only the entity element of the selected tuple.
     */
    private fun Tuple.extractTecidoMole() = get(QTecidoMole.tecidoMole)
}
