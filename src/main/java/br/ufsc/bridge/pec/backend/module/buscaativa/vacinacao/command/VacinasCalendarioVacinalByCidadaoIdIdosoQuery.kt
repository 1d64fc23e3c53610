/*
 * Loads the vaccine and dose rows of the elderly vaccination view for a set of view ids, and
 * returns them grouped by id. The columns of each row are bound into a BuscaAtivaVacinaImunoDto,
 * and each list is sorted by immunobiological order and then by dose order.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.buscaativa.q4.QMaterializedViewBuscaAtivaVacinacaoIdoso.materializedViewBuscaAtivaVacinacaoIdoso as dtoEntity
import org.springframework.stereotype.Repository

@Repository
class VacinasCalendarioVacinalByCidadaoIdIdosoQuery(private val dao: DAO) {

    fun execute(keys: Set<Long>): Map<Long, List<BuscaAtivaVacinaImunoDto>> {
        // The projection fills CPF and the immunobiological and dose codes, which the Covid query
        // leaves unset.
        val selectBuscaAtiva = select(BuscaAtivaVacinaImunoDto::class) {
            bind(dtoEntity.id, BuscaAtivaVacinaImunoDto::id)
            bind(dtoEntity.dados().codigoCidadao, BuscaAtivaVacinaImunoDto::cidadaoId)
            bind(dtoEntity.dados().cpfCidadao, BuscaAtivaVacinaImunoDto::cpfCidadao)
            bind(dtoEntity.dados().nomeImunobiologico, BuscaAtivaVacinaImunoDto::nome)
            bind(dtoEntity.dados().siglaDoseImunobiologico, BuscaAtivaVacinaImunoDto::siglaDose)
            bind(dtoEntity.dados().codigoImunobiologico, BuscaAtivaVacinaImunoDto::imunobiologicoId)
            bind(dtoEntity.dados().codigoDoseImunobiologico, BuscaAtivaVacinaImunoDto::doseId)
        }

        return dao.queryFactory()
            .select(selectBuscaAtiva)
            .from(dtoEntity)
            .where(dtoEntity.id.`in`(keys))
            .orderBy(
                dtoEntity.dados().numeroOrdemImunobiologico.asc(),
                dtoEntity.dados().numeroOrdemDoseImunobiologico.asc()
            )
            .fetch()
            .toSet()
            .groupBy { it.id }
    }

}
