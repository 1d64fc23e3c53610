/*
 * Builds a QueryDSL query that returns the distinct ids of active teams that are either the given
 * team itself or linked to it as a child in a home-care configuration row where it is the parent.
 * Callers receive the unexecuted JPAQuery, so they can run it or use it as a subquery.
 */
package br.ufsc.bridge.pec.backend.module.ad.helper

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.configuracao.q4.QConfiguracoesAtendimentosDomiciliares
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import com.querydsl.jpa.impl.JPAQuery

object EquipeAdHelper {
    /**
     * The parent filter sits in the left join condition, not in the where clause, so the team
     * always keeps its own row. For example, with equipeId 5 and configurations 5→7 and 3→8, the
     * result is 5 and 7, provided both teams are active.
     */
    @JvmStatic
    fun getIdEquipesAdRelacionadasQuery(dao: DAO, equipeId: Long): JPAQuery<Long> =
        dao.queryFactory()
            .select(QEquipe.equipe.id).distinct()
            .from(QEquipe.equipe)
            .leftJoin(QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares)
            .on(
                QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares.identificadorNacionalEquipePai().id.eq(
                    equipeId
                )
                    .and(
                        QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares.identificadorNacionalEquipeFilho().id.eq(
                            QEquipe.equipe.id
                        )
                    )
            )
            .where(
                QEquipe.equipe.id.eq(equipeId)
                    .or(QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares.id.isNotNull)
            )
            .where(QEquipe.equipe.ativo.isTrue)
}
