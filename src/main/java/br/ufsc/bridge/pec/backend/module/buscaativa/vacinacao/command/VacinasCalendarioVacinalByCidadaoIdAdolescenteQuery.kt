/*
 * Loads vaccination calendar entries for a set of keys from the adolescent materialized view and
 * returns them grouped by the view's id column. A projection built with select copies view columns
 * into BuscaAtivaVacinaImunoDto fields. One query then filters by the keys and the late flag and
 * sorts by immunobiological order, then dose order. The rows are de-duplicated and grouped,
 * keeping that order.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.buscaativa.q4.QMaterializedViewBuscaAtivaVacinacaoAdolescente
import org.springframework.stereotype.Repository

@Repository
class VacinasCalendarioVacinalByCidadaoIdAdolescenteQuery(
    private val dao: DAO
) {
    /**
     * Returns a map from view id to its entries. A key with no matching row gets no map entry at
     * all, so callers must handle a missing key rather than an empty list. Only rows whose
     * stAtrasada equals isAtrasada are kept, so late and not-late entries need two separate calls.
     */
    fun execute(
        isAtrasada: Boolean,
        keys: Set<Long>
    ): Map<Long, List<BuscaAtivaVacinaImunoDto>> {
        val selectBuscaAtiva =
            select(BuscaAtivaVacinaImunoDto::class) {
                // This id is the value matched against keys and used for grouping the result, not
                // cidadaoId.
                bind(
                    QMaterializedViewBuscaAtivaVacinacaoAdolescente.materializedViewBuscaAtivaVacinacaoAdolescente.id,
                    BuscaAtivaVacinaImunoDto::id
                )
                // Citizen, vaccine and dose values are read through dados() on the same view row.
                bind(
                    QMaterializedViewBuscaAtivaVacinacaoAdolescente.materializedViewBuscaAtivaVacinacaoAdolescente
                        .dados()
                        .codigoCidadao,
                    BuscaAtivaVacinaImunoDto::cidadaoId
                )
                bind(
                    QMaterializedViewBuscaAtivaVacinacaoAdolescente.materializedViewBuscaAtivaVacinacaoAdolescente
                        .dados()
                        .cpfCidadao,
                    BuscaAtivaVacinaImunoDto::cpfCidadao
                )
                bind(
                    QMaterializedViewBuscaAtivaVacinacaoAdolescente.materializedViewBuscaAtivaVacinacaoAdolescente
                        .dados()
                        .nomeImunobiologico,
                    BuscaAtivaVacinaImunoDto::nome
                )
                bind(
                    QMaterializedViewBuscaAtivaVacinacaoAdolescente.materializedViewBuscaAtivaVacinacaoAdolescente
                        .dados()
                        .siglaDoseImunobiologico,
                    BuscaAtivaVacinaImunoDto::siglaDose
                )
                bind(
                    QMaterializedViewBuscaAtivaVacinacaoAdolescente.materializedViewBuscaAtivaVacinacaoAdolescente
                        .dados()
                        .codigoImunobiologico,
                    BuscaAtivaVacinaImunoDto::imunobiologicoId
                )
                bind(
                    QMaterializedViewBuscaAtivaVacinacaoAdolescente.materializedViewBuscaAtivaVacinacaoAdolescente
                        .dados()
                        .codigoDoseImunobiologico,
                    BuscaAtivaVacinaImunoDto::doseId
                )
            }

        // Rows are sorted by immunobiological order number, then by dose order number within it;
        // neither number is projected into the DTO. Kotlin's toSet builds an insertion-ordered
        // LinkedHashSet and groupBy keeps encounter order, so each list stays sorted. For example,
        // rows for id 7 ordered (1,1), (1,2), (2,1) become 7 -> [those three, in that order]. Rows
        // equal under the DTO's equals are dropped before grouping.
        return dao
            .queryFactory()
            .select(selectBuscaAtiva)
            .from(QMaterializedViewBuscaAtivaVacinacaoAdolescente.materializedViewBuscaAtivaVacinacaoAdolescente)
            .where(
                QMaterializedViewBuscaAtivaVacinacaoAdolescente.materializedViewBuscaAtivaVacinacaoAdolescente.id
                    .`in`(keys)
                    .and(
                        QMaterializedViewBuscaAtivaVacinacaoAdolescente
                            .materializedViewBuscaAtivaVacinacaoAdolescente
                            .stAtrasada
                            .eq(isAtrasada)
                    )
            ).orderBy(
                QMaterializedViewBuscaAtivaVacinacaoAdolescente
                    .materializedViewBuscaAtivaVacinacaoAdolescente
                    .dados()
                    .numeroOrdemImunobiologico
                    .asc(),
                QMaterializedViewBuscaAtivaVacinacaoAdolescente
                    .materializedViewBuscaAtivaVacinacaoAdolescente
                    .dados()
                    .numeroOrdemDoseImunobiologico
                    .asc()
            ).fetch()
            .toSet()
            .groupBy { it.id }
    }
}
