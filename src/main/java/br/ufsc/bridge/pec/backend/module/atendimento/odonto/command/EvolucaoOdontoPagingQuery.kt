/*
 * Pages the dental evolutions of a patient record and of every record that shares its group code,
 * excluding TECIDO_MOLE part types, with the newest professional attendance first. The outer query
 * selects each evolution together with its attendance start time. A correlated id subquery holds
 * the group match and every optional filter, and it is attached through exists, so one-to-many
 * search joins cannot repeat an evolution in the page. Filters from EvolucoesOdontoInput are added
 * to the subquery before it is attached.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.enums.TipoParteBucalEnum
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.EvolucaoOdontologica
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QEvolucaoOdontoProcedimento
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QEvolucaoOdontologica
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QRlEvolucaoOdontoParteBucal
import br.gov.bradebex.esus.model.res.odonto.partebucal.q4.QParteBucal
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.EvolucoesOdontoInput
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
import org.springframework.stereotype.Component

@Component
class EvolucaoOdontoPagingQuery(
    private val dao: DAO
) {

    fun execute(input: EvolucoesOdontoInput): Page<EvolucaoOdontologica> {
        // A separate alias lets the record reached from the evolution and the record given in the
        // input be joined as two rows in the subquery.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        val evolucao = QEvolucaoOdontologica("evolucao")
        // Joins the evolution's professional attendance to obtain iniciadoEm, which the ordering
        // uses.
        val query = dao.queryFactory()
            .select(
                evolucao,
                QAtendimentoProfissional.atendimentoProfissional.iniciadoEm
            )
            .from(evolucao)
            .join(QAtendimentoProfissional.atendimentoProfissional)
            .on(QAtendimentoProfissional.atendimentoProfissional.id.eq(evolucao.atendimentoProfissionalOdonto().id))

        // Considera as evoluções de todos os prontuários do mesmo grupo do prontuário informado
        val queryIds = dao.queryFactory()
            .selectDistinct(QEvolucaoOdontologica.evolucaoOdontologica.id)
            .from(QEvolucaoOdontologica.evolucaoOdontologica)
            .join(prontuarioGrupo)
            .on(QEvolucaoOdontologica.evolucaoOdontologica.prontuario().id.eq(prontuarioGrupo.id))
            .join(QProntuario.prontuario)
            .on(QProntuario.prontuario.coProntuarioGrupo.eq(prontuarioGrupo.coProntuarioGrupo))
            .where(QEvolucaoOdontologica.evolucaoOdontologica.tipoParteBucal().id.ne(TipoParteBucalEnum.TECIDO_MOLE.id))
            .where(QProntuario.prontuario.id.eq(input.prontuarioId))
            .where(evolucao.id.eq(QEvolucaoOdontologica.evolucaoOdontologica.id))

        // An empty list adds no restriction; otherwise the part type id must be one of the listed
        // ids.
        input.tipoPartesBucais.isNotEmpty {
            queryIds.where(evolucao.tipoParteBucal().id.`in`(it.map { tipoParteBucal -> tipoParteBucal.id }))
        }

        // Keeps only the rows whose joined professional attendance has the given id.
        input.atendProfId.notNull {
            queryIds.where(QAtendimentoProfissional.atendimentoProfissional.id.eq(it))
        }

        // Free-text search: an evolution matches when likeRemoveDiacritics matches any of these:
        // its part description, a linked mouth part's description, a procedure name or code, the
        // CBO name or the professional name. Procedures are inner-joined, so only evolutions with
        // at least one procedure can match. The mouth-part relation is left-joined, so evolutions
        // without one can still match on the other fields.
        input.query.notBlank {
            queryIds.join(QAtendimentoProfissional.atendimentoProfissional)
                .on(QAtendimentoProfissional.atendimentoProfissional.id.eq(QEvolucaoOdontologica.evolucaoOdontologica.atendimentoProfissionalOdonto().id))
                .join(QEvolucaoOdontoProcedimento.evolucaoOdontoProcedimento)
                .on(QEvolucaoOdontologica.evolucaoOdontologica.id.eq(QEvolucaoOdontoProcedimento.evolucaoOdontoProcedimento.evolucaoOdontologica().id))
                .join(QProcedimento.procedimento)
                .on(QProcedimento.procedimento.id.eq(QEvolucaoOdontoProcedimento.evolucaoOdontoProcedimento.procedimento().id))
                .join(QLotacao.lotacao)
                .on(QLotacao.lotacao.id.eq(QAtendimentoProfissional.atendimentoProfissional.lotacao().id))
                .join(QCbo.cbo)
                .on(QCbo.cbo.id.eq(QLotacao.lotacao.cbo().id))
                .join(QProfissional.profissional)
                .on(QProfissional.profissional.id.eq(QLotacao.lotacao.profissionalId))
                .leftJoin(QRlEvolucaoOdontoParteBucal.rlEvolucaoOdontoParteBucal)
                .on(QRlEvolucaoOdontoParteBucal.rlEvolucaoOdontoParteBucal.evolucao().id.eq(QEvolucaoOdontologica.evolucaoOdontologica.id))
                .leftJoin(QParteBucal.parteBucal)
                .on(QParteBucal.parteBucal.id.eq(QRlEvolucaoOdontoParteBucal.rlEvolucaoOdontoParteBucal.parteBucal().id))
                .where(
                    QEvolucaoOdontologica.evolucaoOdontologica.descricaoParteBucalFiltro.likeRemoveDiacritics(it)
                        .or(QParteBucal.parteBucal.descricaoFiltro.likeRemoveDiacritics(it))
                        .or(QProcedimento.procedimento.nomeFiltro.likeRemoveDiacritics(it))
                        .or(QProcedimento.procedimento.codigoFiltro.likeRemoveDiacritics(it))
                        .or(QCbo.cbo.nomeFiltro.likeRemoveDiacritics(it))
                        .or(QProfissional.profissional.nomeFiltro.likeRemoveDiacritics(it))
                )
        }

        // Each evolution appears once, even when the subquery finds several matching procedure or
        // part rows.
        query.where(queryIds.exists())

        // The descending id breaks ties between evolutions with the same attendance start, which
        // keeps page boundaries stable.
        query.orderBy(
            QAtendimentoProfissional.atendimentoProfissional.iniciadoEm.desc(),
            evolucao.id.desc()
        )

        // Only unpaged == true returns all rows; null or false uses pageParams. Each result tuple
        // is reduced to its evolution, and iniciadoEm is dropped.
        return SpringQueryWrapper.wrap(query)
            .fetchPage(if (input.unpaged == true) Pageable.unpaged() else input.pageParams)
            .map { it.get(evolucao) as EvolucaoOdontologica }
    }

}
