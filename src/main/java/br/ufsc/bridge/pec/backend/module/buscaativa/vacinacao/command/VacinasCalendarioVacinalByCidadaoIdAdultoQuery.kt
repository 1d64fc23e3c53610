/*
 * Loads vaccination calendar entries for a set of keys from the adult materialized view and
 * returns them grouped by the view's id column. The projection, ordering, de-duplication and
 * grouping match the adolescent query. There is no late-flag filter here, so every row for a
 * matched key is returned.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.buscaativa.q4.QMaterializedViewBuscaAtivaVacinacaoAdulto
import org.springframework.stereotype.Repository

@Repository
class VacinasCalendarioVacinalByCidadaoIdAdultoQuery(
    private val dao: DAO
) {
    /**
     * Keys are matched against the view's id column. An id with no rows is absent from the
     * returned map instead of mapping to an empty list.
     */
    fun execute(keys: Set<Long>): Map<Long, List<BuscaAtivaVacinaImunoDto>> {
        // Each bind copies one view column into the named BuscaAtivaVacinaImunoDto property, with
        // citizen, vaccine and dose data read through dados().
        val selectBuscaAtiva =
            select(BuscaAtivaVacinaImunoDto::class) {
                bind(
                    QMaterializedViewBuscaAtivaVacinacaoAdulto.materializedViewBuscaAtivaVacinacaoAdulto.id,
                    BuscaAtivaVacinaImunoDto::id
                )
                bind(
                    QMaterializedViewBuscaAtivaVacinacaoAdulto.materializedViewBuscaAtivaVacinacaoAdulto
                        .dados()
                        .codigoCidadao,
                    BuscaAtivaVacinaImunoDto::cidadaoId
                )
                bind(
                    QMaterializedViewBuscaAtivaVacinacaoAdulto.materializedViewBuscaAtivaVacinacaoAdulto
                        .dados()
                        .cpfCidadao,
                    BuscaAtivaVacinaImunoDto::cpfCidadao
                )
                bind(
                    QMaterializedViewBuscaAtivaVacinacaoAdulto.materializedViewBuscaAtivaVacinacaoAdulto
                        .dados()
                        .nomeImunobiologico,
                    BuscaAtivaVacinaImunoDto::nome
                )
                bind(
                    QMaterializedViewBuscaAtivaVacinacaoAdulto.materializedViewBuscaAtivaVacinacaoAdulto
                        .dados()
                        .siglaDoseImunobiologico,
                    BuscaAtivaVacinaImunoDto::siglaDose
                )
                bind(
                    QMaterializedViewBuscaAtivaVacinacaoAdulto.materializedViewBuscaAtivaVacinacaoAdulto.dados().codigoImunobiologico,
                    BuscaAtivaVacinaImunoDto::imunobiologicoId
                )
                bind(
                    QMaterializedViewBuscaAtivaVacinacaoAdulto.materializedViewBuscaAtivaVacinacaoAdulto.dados().codigoDoseImunobiologico,
                    BuscaAtivaVacinaImunoDto::doseId
                )
            }

        // Ordering is by immunobiological order number, then dose order number. toSet yields an
        // insertion-ordered LinkedHashSet and groupBy keeps encounter order, so each list stays
        // sorted. For example, rows (order 2, dose 1) and (order 1, dose 2) for id 3 come back as
        // 3 -> [order 1 dose 2, order 2 dose 1]. Duplicates under the DTO's equals are dropped
        // before grouping.
        return dao
            .queryFactory()
            .select(selectBuscaAtiva)
            .from(QMaterializedViewBuscaAtivaVacinacaoAdulto.materializedViewBuscaAtivaVacinacaoAdulto)
            .where(
                QMaterializedViewBuscaAtivaVacinacaoAdulto.materializedViewBuscaAtivaVacinacaoAdulto.id
                    .`in`(keys)
            ).orderBy(
                QMaterializedViewBuscaAtivaVacinacaoAdulto
                    .materializedViewBuscaAtivaVacinacaoAdulto
                    .dados()
                    .numeroOrdemImunobiologico
                    .asc(),
                QMaterializedViewBuscaAtivaVacinacaoAdulto
                    .materializedViewBuscaAtivaVacinacaoAdulto
                    .dados()
                    .numeroOrdemDoseImunobiologico
                    .asc()
            ).fetch()
            .toSet()
            .groupBy { it.id }
    }
}
