/*
 * Returns the active vaccination strategies that have current rules, narrowed by name text,
 * immunobiological and dose, and, when outrosImunobiologicos is true, limited to rules whose dose
 * is not already in the vaccination calendar. One query starts from the rule table joined to
 * strategies, gains where clauses for each given filter, and may gain an anti-join against the
 * calendar chosen by sexo. It ends ordered by strategy id and made distinct before fetching
 * everything in one list with no paging.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.EstrategiasVacinacaoQueryInput
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory
import br.ufsc.bridge.pec.model.enums.GrupoAlvoVacinacaoDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.vacinacao.EstrategiaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QCalendarioVacinal
import br.ufsc.bridge.pec.model.vacinacao.q4.QCalendarioVacinalGrupoAlvo
import br.ufsc.bridge.pec.model.vacinacao.q4.QEstrategiaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegraVacinalEstrategia

import com.querydsl.core.types.dsl.Expressions
import com.querydsl.core.types.dsl.SimplePath

import org.apache.commons.lang3.BooleanUtils
import org.apache.commons.lang3.StringUtils
import org.springframework.stereotype.Component

@Component
class LoadEstrategiaVacinacaoQuery(
    private val sqlQueryFactory: JPASQLQueryFactory
) {

    fun execute(input: EstrategiasVacinacaoQueryInput): List<EstrategiaVacinacao> {
        // A strategy comes out once per matching rule, which is why distinct is set at the end.
        val query = sqlQueryFactory.query()
            .select(QEstrategiaVacinacao.estrategiaVacinacao)
            .from(QRegraVacinalEstrategia.regraVacinalEstrategia)
            .join(QEstrategiaVacinacao.estrategiaVacinacao)
                .on(QRegraVacinalEstrategia.regraVacinalEstrategia.idEstrategiaVacinacao.eq(QEstrategiaVacinacao.estrategiaVacinacao.id))

        // stAtivo is stored as an integer, and BooleanUtils.toInteger(true) gives 1, so only
        // active strategies remain.
        query
            .where(QEstrategiaVacinacao.estrategiaVacinacao.stAtivo.eq(BooleanUtils.toInteger(true)))
            .where(QRegraVacinalEstrategia.regraVacinalEstrategia.versaoMaximaTransport.isNull)

        if (StringUtils.isNotBlank(input.query)) {
            query.where(QEstrategiaVacinacao.estrategiaVacinacao.nomeFiltro.likeRemoveDiacritics(input.query))
        }

        // Null ids skip their filter, so with neither id every strategy with a current rule is a
        // candidate.
        if (input.imunobiologicoId != null) {
            query.where(QRegraVacinalEstrategia.regraVacinalEstrategia.idImunobiologico.eq(input.imunobiologicoId))
        }

        if (input.doseId != null) {
            query.where(QRegraVacinalEstrategia.regraVacinalEstrategia.idDoseImunobiologico.eq(input.doseId))
        }

        // Keeps only strategies whose doses are not part of the vaccination calendar
        input.outrosImunobiologicos.isTrue {
            // The calendar exclusion runs only under the outrosImunobiologicos flag; without it,
            // strategies whose rules cover calendar doses are kept.
            if (input.sexo != Sexo.FEMININO) {
                // The derived table alias and its column paths share names with the select aliases
                // below, so the join condition can reach the subquery columns.
                val calendarioListSubQuery = Expressions.path(Void::class.java, "calendarioListSubQuery")
                val calendarioCoImunobiologicoPath: SimplePath<Long> =
                    Expressions.path(Long::class.java,
                        calendarioListSubQuery, "coImunobiologico")
                val calendarioCoDosePath: SimplePath<Long> =
                    Expressions.path(Long::class.java,
                        calendarioListSubQuery, "coDoseImunobiologico")

                // The inner join with target groups keeps calendar entries linked to some group
                // other than GESTANTE; a null sexo lands here too, because null is not FEMININO.
                val calendarioVacinalListSubQuery = sqlQueryFactory
                    .query()
                    .select(
                        QCalendarioVacinal.calendarioVacinal.idImunobiologico.`as`(calendarioCoImunobiologicoPath.metadata.name),
                        QCalendarioVacinal.calendarioVacinal.idDose.`as`(calendarioCoDosePath.metadata.name)
                    )
                    .from(QCalendarioVacinal.calendarioVacinal)
                    .join(QCalendarioVacinalGrupoAlvo.calendarioVacinalGrupoAlvo)
                    .on(QCalendarioVacinalGrupoAlvo.calendarioVacinalGrupoAlvo.idCalendarioVacinal.eq(QCalendarioVacinal.calendarioVacinal.id)
                        .and(QCalendarioVacinalGrupoAlvo.calendarioVacinalGrupoAlvo.idGrupoAlvo.ne(GrupoAlvoVacinacaoDbEnum.GESTANTE.id)))

                // A rule survives only if the subquery has no row with its immunobiological and
                // dose, e.g. rule (3, 1) is dropped when (3, 1) is in the calendar list.
                query
                    .leftJoin(calendarioVacinalListSubQuery, calendarioListSubQuery)
                    .on(calendarioCoImunobiologicoPath.eq(QRegraVacinalEstrategia.regraVacinalEstrategia.idImunobiologico)
                        .and(calendarioCoDosePath.eq(QRegraVacinalEstrategia.regraVacinalEstrategia.idDoseImunobiologico)))
                    .where(calendarioCoImunobiologicoPath.isNull.and(calendarioCoDosePath.isNull))
            } else {
                // For FEMININO every calendar entry counts, including GESTANTE ones, so more rules
                // are excluded than in the branch above.
                query
                    .leftJoin(QCalendarioVacinal.calendarioVacinal)
                    .on(
                        QCalendarioVacinal.calendarioVacinal.idImunobiologico.eq(QRegraVacinalEstrategia.regraVacinalEstrategia.idImunobiologico)
                            .and(QCalendarioVacinal.calendarioVacinal.idDose.eq(QRegraVacinalEstrategia.regraVacinalEstrategia.idDoseImunobiologico))
                    )
                    .where(
                        QCalendarioVacinal.calendarioVacinal.idImunobiologico.isNull
                            .and(QCalendarioVacinal.calendarioVacinal.idDose.isNull)
                    )
            }
        }

        query.orderBy(QEstrategiaVacinacao.estrategiaVacinacao.id.asc())

        query.distinct()
        return query.fetch()
    }

}
