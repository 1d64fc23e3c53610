/*
 * Lists the lotações whose agenda configuration, typed LOTACAO, is fixed for the given acessoId,
 * sorted by the professional's filter name. The same JPAQuery is changed in place, because
 * QueryDSL methods add to it and return it. Optional steps add a text search and drop excluded
 * professionals before the query is fetched.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command

import br.ufsc.bridge.pec.backend.module.lotacao.model.LotacoesAgendaFixadaInput
import br.ufsc.bridge.pec.backend.util.hasDigits
import br.ufsc.bridge.pec.backend.util.isDigits
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.backend.util.removeHyphens
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgendaEnum
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgenda.configuracaoAgenda
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.papel.q4.QAgendaFixadaAtorPapel.agendaFixadaAtorPapel
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional.profissional
import com.querydsl.jpa.impl.JPAQuery
import org.springframework.stereotype.Repository

@Repository
class LotacoesFixadasAgendaQuery(private val dao: DAO) {

    fun execute(input: LotacoesAgendaFixadaInput, acessoId: Long): List<Lotacao> {
        val queryDsl: JPAQuery<Lotacao> = dao.queryFactory()
            .selectFrom(lotacao)
            .join(lotacao.profissional(), profissional)
            .join(configuracaoAgenda)
                .on(lotacao.id.eq(configuracaoAgenda.coEntidadeConfigurada)
                    .and(configuracaoAgenda.tipoConfiguracaoAgenda().id.eq(TipoConfiguracaoAgendaEnum.LOTACAO.id)))
            .join(agendaFixadaAtorPapel).on(configuracaoAgenda.id.eq(agendaFixadaAtorPapel.configuracaoAgenda().id))
            .where(agendaFixadaAtorPapel.atorPapel().id.eq(acessoId))

        // The query value returned by this block is not used, because the filters have already
        // been added to queryDsl.
        input.query.notBlank {
            val filteredQuery: String = removeHyphens(it)

            // A left join is used so that lotações without a team can still match by professional
            // or CBO name.
            queryDsl.leftJoin(lotacao.equipe(), QEquipe.equipe)
            val query: JPAQuery<*> =
                if (filteredQuery.isDigits()) {
                    queryDsl.where(profissional.cns.startsWithBetween(filteredQuery))
                } else if (it.hasDigits()) {
                    queryDsl.where(QEquipe.equipe.nomeFiltro.likeRemoveDiacritics(it))
                } else queryDsl
                    .join(lotacao.cbo(), QCbo.cbo)
                    .where(
                        profissional.nomeFiltro.likeRemoveDiacritics(it)
                        .or(QEquipe.equipe.nomeFiltro.likeRemoveDiacritics(it))
                        .or(QCbo.cbo.nomeFiltro.likeRemoveDiacritics(it))
                    )

            query
        }

        // Professionals whose ids are in this list are left out of the result.
        input.excludeProfissionaisIds.isNotEmpty {
            queryDsl.where(profissional.id.notIn(it))
        }

        // The ordering uses nomeFiltro, not the displayed name.
        return queryDsl.orderBy(profissional.nomeFiltro.asc())
            .fetch()
    }
}
