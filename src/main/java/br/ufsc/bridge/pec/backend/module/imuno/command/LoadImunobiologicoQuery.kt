/*
 * Builds a paged SQL query over immunobiologicals that vaccination strategy rules point to,
 * keeping only rules whose versaoMaximaTransport is null. The same query object is changed in
 * place: base join first, then an optional name filter, then an optional anti-join against the
 * vaccination calendar, then ordering and distinct, and finally paging. When outrosImunobiologicos
 * is true, the anti-join depends on sex. For female patients, any calendar entry hides the rule's
 * immunobiological and dose pair. For everyone else, only calendar entries tied to a target group
 * other than GESTANTE hide it.
 */
package br.ufsc.bridge.pec.backend.module.imuno.command

import br.ufsc.bridge.pec.backend.module.graphql.imuno.ImunobiologicoQueryInput
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.enums.GrupoAlvoVacinacaoDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologico.imunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QCalendarioVacinal
import br.ufsc.bridge.pec.model.vacinacao.q4.QCalendarioVacinal.calendarioVacinal
import br.ufsc.bridge.pec.model.vacinacao.q4.QCalendarioVacinalGrupoAlvo
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegraVacinalEstrategia.regraVacinalEstrategia
import com.querydsl.core.types.dsl.Expressions
import com.querydsl.jpa.sql.JPASQLQuery
import org.springframework.data.domain.Page
import org.springframework.stereotype.Component

@Component
class LoadImunobiologicoQuery(private val sqlQueryFactory: JPASQLQueryFactory) {
    fun execute(input: ImunobiologicoQueryInput): Page<Imunobiologico> {
        // Starting from the rules yields one row per rule, so an immunobiological with several
        // rules or doses repeats until distinct runs.
        val imunobiologicos = sqlQueryFactory.query()
            .select(imunobiologico)
            .from(regraVacinalEstrategia)
            .join(imunobiologico).on(regraVacinalEstrategia.idImunobiologico.eq(imunobiologico.id))
            .where(regraVacinalEstrategia.versaoMaximaTransport.isNull)

        (notBlank(input.query) {
            // This name filter runs inside notBlank on input.query and matches nomeFiltro through
            // likeRemoveDiacritics.
            imunobiologicos.where(imunobiologico.nomeFiltro.likeRemoveDiacritics(input.query))
        })

        (input.outrosImunobiologicos isTrue {
            // In this branch a rule row survives only if the left join finds no calendar entry
            // with the same immunobiological and dose.
            if (input.sexo == Sexo.FEMININO) {
                imunobiologicos.leftJoin(calendarioVacinal).on(
                    calendarioVacinal.idImunobiologico.eq(regraVacinalEstrategia.idImunobiologico)
                        .and(calendarioVacinal.idDose.eq(regraVacinalEstrategia.idDoseImunobiologico))
                )
                    .where(
                        calendarioVacinal.idImunobiologico.isNull
                            .and(calendarioVacinal.idDose.isNull))
            } else {
                // The string "qCalendarioVacinal" is both the subquery alias and the parent of the
                // two column paths. This lets the outer join refer to the subquery's output
                // columns by name, so the three strings must stay equal.
                val qCalendarioVacinalPath = QCalendarioVacinal("qCalendarioVacinal")
                val qCalendarioVacinalGrupoAlvoPath = QCalendarioVacinalGrupoAlvo("qCalendarioVacinalGrupoAlvo")
                val calendarioPath = Expressions.path(Void::class.java, "qCalendarioVacinal")
                val calendarioCoImunobiologicoPath = Expressions.path(Long::class.java, calendarioPath, "coImunobiologico")
                val calendarioCoDosePath = Expressions.path(Long::class.java, calendarioPath, "coDoseImunobiologico")
                // Selects the calendar pairs linked to at least one target group other than
                // GESTANTE. For example, a dose whose calendar entry only lists GESTANTE produces
                // no row here, so it stays listed as "other" for non-female patients.
                val subQuery = sqlQueryFactory.query()
                    .select(qCalendarioVacinalPath.idImunobiologico.`as`(calendarioCoImunobiologicoPath.metadata.name), qCalendarioVacinalPath.idDose.`as`(calendarioCoDosePath.metadata.name))
                    .from(qCalendarioVacinalPath)
                    .join(qCalendarioVacinalGrupoAlvoPath)
                    .on(
                        qCalendarioVacinalGrupoAlvoPath.idCalendarioVacinal.eq(qCalendarioVacinalPath.id)
                            .and(qCalendarioVacinalGrupoAlvoPath.idGrupoAlvo.ne(GrupoAlvoVacinacaoDbEnum.GESTANTE.id)))

                // This is an anti-join: both subquery columns must be null, meaning the pair was
                // not found in the subquery.
                imunobiologicos.leftJoin(subQuery, calendarioPath).on(
                    calendarioCoImunobiologicoPath.eq(regraVacinalEstrategia.idImunobiologico)
                        .and(calendarioCoDosePath.eq(regraVacinalEstrategia.idDoseImunobiologico))).where(
                        (calendarioCoImunobiologicoPath.isNull)
                            .and(calendarioCoDosePath.isNull))
            }
        })

        // distinct collapses the repeated rows from multiple rules, and pages follow the sigla
        // order.
        imunobiologicos.orderBy(imunobiologico.sigla.asc()).distinct()

        // fetchPage applies input.pageParams to the finished query, so every filter must be added
        // before this call.
        return SpringQueryWrapper.wrap(imunobiologicos).fetchPage(input.pageParams)
    }

    /**
     * When isOnlyCovid is true, keeps only ids in covidIds. Null and false both exclude those ids.
     */
    private fun whereCovid(baseQuery: JPASQLQuery<Imunobiologico>, isOnlyCovid: Boolean?, covidIds: Set<Long>): JPASQLQuery<Imunobiologico> {
        return if (isOnlyCovid == true) baseQuery.where(imunobiologico.id.`in`(covidIds)) else baseQuery.where(
            imunobiologico.id.notIn(
                covidIds
            )
        )
    }
}
