/*
 * Loads, for a set of view row ids, the vaccine doses recorded in the child vaccination
 * materialized view, keeping only rows whose stAtrasada equals the given flag. A projection binds
 * seven view columns onto BuscaAtivaVacinaImunoDto. The query then filters and sorts the rows and
 * groups them into a map keyed by the view id.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.buscaativa.q4.QMaterializedViewBuscaAtivaVacinacaoCrianca.materializedViewBuscaAtivaVacinacaoCrianca
import org.springframework.stereotype.Repository

@Repository
class VacinasCalendarioVacinalByCidadaoIdCriancaQuery(
    private val dao: DAO,
) {
    fun execute(
        isAtrasada: Boolean,
        keys: Set<Long>,
    ): Map<Long, List<BuscaAtivaVacinaImunoDto>> {
        val selectBuscaAtiva =
            select(BuscaAtivaVacinaImunoDto::class) {
                with(materializedViewBuscaAtivaVacinacaoCrianca) {
                    bind(id, BuscaAtivaVacinaImunoDto::id)
                    bind(dados().codigoCidadao, BuscaAtivaVacinaImunoDto::cidadaoId)
                    bind(dados().cpfCidadao, BuscaAtivaVacinaImunoDto::cpfCidadao)
                    bind(dados().nomeImunobiologico, BuscaAtivaVacinaImunoDto::nome)
                    bind(dados().siglaDoseImunobiologico, BuscaAtivaVacinaImunoDto::siglaDose)
                    bind(dados().codigoImunobiologico, BuscaAtivaVacinaImunoDto::imunobiologicoId)
                    bind(dados().codigoDoseImunobiologico, BuscaAtivaVacinaImunoDto::doseId)
                }
            }

        // Rows come back sorted by vaccine order number, then dose order number. toSet drops rows
        // that are equal under the DTO's equals but keeps first-seen order, and groupBy keeps that
        // order inside each list, so every list stays sorted. Ids with no matching row get no map
        // entry.
        return dao
            .queryFactory()
            .select(selectBuscaAtiva)
            .from(materializedViewBuscaAtivaVacinacaoCrianca)
            .where(materializedViewBuscaAtivaVacinacaoCrianca.id.`in`(keys).and(materializedViewBuscaAtivaVacinacaoCrianca.stAtrasada.eq(isAtrasada)))
            .orderBy(
                materializedViewBuscaAtivaVacinacaoCrianca.dados().numeroOrdemImunobiologico.asc(),
                materializedViewBuscaAtivaVacinacaoCrianca.dados().numeroOrdemDoseImunobiologico.asc(),
            )
            .fetch()
            .toSet()
            .groupBy { it.id }
    }
}
