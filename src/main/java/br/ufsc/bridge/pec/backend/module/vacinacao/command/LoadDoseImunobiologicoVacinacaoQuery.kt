/*
 * Lists, one page at a time, the doses linked to vaccination rules, narrowed by the input's text,
 * immunobiological ids and strategy, and leaves out doses the vaccination calendar already holds.
 * A single query is built step by step: rules are joined to doses, optional filters are added,
 * then an anti-join against the calendar whose form depends on sexo, then ordering, distinct and
 * paging. Each call starts a fresh query from the injected factory.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.DoseImunobiologicoVacinacaoQueryInput
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.enums.GrupoAlvoVacinacaoDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.vacinacao.DoseImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QCalendarioVacinal
import br.ufsc.bridge.pec.model.vacinacao.q4.QCalendarioVacinalGrupoAlvo
import br.ufsc.bridge.pec.model.vacinacao.q4.QDoseImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegraVacinalEstrategia

import com.querydsl.core.types.dsl.Expressions
import com.querydsl.core.types.dsl.SimplePath

import org.springframework.data.domain.Page
import org.springframework.stereotype.Component

@Component
class LoadDoseImunobiologicoVacinacaoQuery(
    private val sqlQueryFactory: JPASQLQueryFactory
) {

    fun execute(input: DoseImunobiologicoVacinacaoQueryInput): Page<DoseImunobiologico> {
        val qRegraVacinalEstrategia = QRegraVacinalEstrategia.regraVacinalEstrategia

        // Only rules with no versaoMaximaTransport count, and a dose linked by several rules
        // appears once per rule until distinct is applied.
        val query = sqlQueryFactory
            .query()
            .select(QDoseImunobiologico.doseImunobiologico)
            .from(qRegraVacinalEstrategia)
            .join(QDoseImunobiologico.doseImunobiologico)
            .on(QDoseImunobiologico.doseImunobiologico.id.eq(qRegraVacinalEstrategia.idDoseImunobiologico))
            .where(qRegraVacinalEstrategia.versaoMaximaTransport.isNull)

        // The text is uppercased before it is matched against sigla, so "bcg" is compared as
        // "BCG".
        input.query.notBlank { query.where(QDoseImunobiologico.doseImunobiologico.sigla.startsWithBetween(it.uppercase())) }
        input.imunobiologicoIds.isNotEmpty {
            query.where(qRegraVacinalEstrategia.idImunobiologico.`in`(input.imunobiologicoIds))
        }

        input.estrategiaId.notNull { query.where(qRegraVacinalEstrategia.idEstrategiaVacinacao.eq(input.estrategiaId)) }

        // Excludes doses that already belong to the vaccination calendar
        if (input.sexo != Sexo.FEMININO) {
            // A null sexo also takes this branch, since null differs from FEMININO; only calendar
            // entries linked to a target group other than GESTANTE are joined, so entries tied
            // only to pregnancy, or to no group, keep the dose.
            val qCalendarioVacinal = QCalendarioVacinal("qCalendarioVacinal")
            val qCalendarioVacinalGrupoAlvo = QCalendarioVacinalGrupoAlvo("qCalendarioVacinalGrupoAlvo")

            // These path names must match the aliases in the subquery's select, or the outer on
            // and where clauses would name columns the derived table lacks.
            val calendarioListSubQuery = Expressions.path(Void::class.java, "qCalendarioVacinal")
            val calendarioCoImunobiologicoPath: SimplePath<Long> =
                Expressions.path(
                    Long::class.java,
                    calendarioListSubQuery, "coImunobiologico"
                )
            val calendarioCoDosePath: SimplePath<Long> =
                Expressions.path(
                    Long::class.java,
                    calendarioListSubQuery, "coDoseImunobiologico"
                )

            val calendarioCoOrdemPath: SimplePath<Boolean> =
                Expressions.path(
                    Boolean::class.java,
                    calendarioListSubQuery, "ordemDose"
                )

            val calendarioVacinalListSubQuery = sqlQueryFactory
                .query()
                .select(
                    qCalendarioVacinal.idImunobiologico.`as`(calendarioCoImunobiologicoPath.metadata.name),
                    qCalendarioVacinal.idDose.`as`(calendarioCoDosePath.metadata.name),
                    qCalendarioVacinal.ordemDose.`as`(calendarioCoOrdemPath.metadata.name)
                )
                .from(qCalendarioVacinal)
                .join(qCalendarioVacinalGrupoAlvo)
                .on(qCalendarioVacinalGrupoAlvo.idCalendarioVacinal.eq(qCalendarioVacinal.id)
                    .and(qCalendarioVacinalGrupoAlvo.idGrupoAlvo.ne(GrupoAlvoVacinacaoDbEnum.GESTANTE.id)))

            // Left join plus both columns null is an anti-join: a rule for immunobiological 5,
            // dose 2 is dropped when the subquery yields (5, 2).
            query
                .leftJoin(calendarioVacinalListSubQuery, calendarioListSubQuery)
                .on(
                    calendarioCoImunobiologicoPath.eq(qRegraVacinalEstrategia.idImunobiologico)
                        .and(calendarioCoDosePath.eq(qRegraVacinalEstrategia.idDoseImunobiologico))
                )
                .where(calendarioCoImunobiologicoPath.isNull.and(calendarioCoDosePath.isNull))
        } else {
            // Here the whole calendar is joined with no target group filter, so any calendar
            // entry, GESTANTE ones included, removes the matching dose.
            query
                .leftJoin(QCalendarioVacinal.calendarioVacinal)
                .on(
                    QCalendarioVacinal.calendarioVacinal.idImunobiologico.eq(qRegraVacinalEstrategia.idImunobiologico)
                        .and(QCalendarioVacinal.calendarioVacinal.idDose.eq(qRegraVacinalEstrategia.idDoseImunobiologico))
                )
                .where(
                    QCalendarioVacinal.calendarioVacinal.idImunobiologico.isNull
                        .and(QCalendarioVacinal.calendarioVacinal.idDose.isNull)
                )

        }

        query.orderBy(QDoseImunobiologico.doseImunobiologico.ordem.asc())

        // Duplicates are removed before paging, so each page counts distinct doses.
        query.distinct()
        return SpringQueryWrapper.wrap(query).fetchPage((input.pageParams))
    }


}
