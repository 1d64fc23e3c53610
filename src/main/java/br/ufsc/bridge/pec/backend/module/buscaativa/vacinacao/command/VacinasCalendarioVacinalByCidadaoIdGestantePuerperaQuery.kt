/*
 * Loads, for a set of view row ids, the vaccine doses recorded in the pregnant and postpartum
 * vaccination materialized view, with no filter on stAtrasada. Seven view columns are bound onto
 * BuscaAtivaVacinaImunoDto. The rows are then sorted and grouped into a map keyed by the view id.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.buscaativa.q4.QMaterializedViewBuscaAtivaVacinacaoGestantePuerpera.materializedViewBuscaAtivaVacinacaoGestantePuerpera
import org.springframework.stereotype.Repository

@Repository
class VacinasCalendarioVacinalByCidadaoIdGestantePuerperaQuery(
    private val dao: DAO,
) {
    fun execute(keys: Set<Long>): Map<Long, List<BuscaAtivaVacinaImunoDto>> {
        val selectBuscaAtiva =
            select(BuscaAtivaVacinaImunoDto::class) {
                with(materializedViewBuscaAtivaVacinacaoGestantePuerpera) {
                    bind(id, BuscaAtivaVacinaImunoDto::id)
                    bind(dados().codigoCidadao, BuscaAtivaVacinaImunoDto::cidadaoId)
                    bind(dados().cpfCidadao, BuscaAtivaVacinaImunoDto::cpfCidadao)
                    bind(dados().nomeImunobiologico, BuscaAtivaVacinaImunoDto::nome)
                    bind(dados().siglaDoseImunobiologico, BuscaAtivaVacinaImunoDto::siglaDose)
                    bind(dados().codigoImunobiologico, BuscaAtivaVacinaImunoDto::imunobiologicoId)
                    bind(dados().codigoDoseImunobiologico, BuscaAtivaVacinaImunoDto::doseId)
                }
            }

        // Sorting is by vaccine order number, then dose order number. toSet removes rows that are
        // equal under the DTO's equals while keeping first-occurrence order, and groupBy preserves
        // that order, so each id's list stays sorted. An id with no rows is absent from the map
        // rather than mapped to an empty list.
        return dao
            .queryFactory()
            .select(selectBuscaAtiva)
            .from(materializedViewBuscaAtivaVacinacaoGestantePuerpera)
            .where(materializedViewBuscaAtivaVacinacaoGestantePuerpera.id.`in`(keys))
            .orderBy(
                materializedViewBuscaAtivaVacinacaoGestantePuerpera.dados().numeroOrdemImunobiologico.asc(),
                materializedViewBuscaAtivaVacinacaoGestantePuerpera.dados().numeroOrdemDoseImunobiologico.asc(),
            )
            .fetch()
            .toSet()
            .groupBy { it.id }
    }
}
