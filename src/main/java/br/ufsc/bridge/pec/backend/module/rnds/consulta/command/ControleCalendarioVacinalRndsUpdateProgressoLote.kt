/*
 * Saves a batch's progress by storing the last processed cidadão-vinculação id and keeping a
 * running minimum of the loads seen this cycle.
 */
package br.ufsc.bridge.pec.backend.module.rnds.consulta.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.rnds.ControleCalendarioVacinalRnds
import org.springframework.stereotype.Repository

@Repository
class ControleCalendarioVacinalRndsUpdateProgressoLote(
    private val dao: DAO,
) {
    fun execute(
        controle: ControleCalendarioVacinalRnds,
        ultimoCidadaoVinculacaoEquipeId: Long,
        cargaAtual: Long,
    ) {
        controle.ultimoCidadaoVinculacaoEquipeId = ultimoCidadaoVinculacaoEquipeId
        // The first batch takes cargaAtual as is; later batches keep the minimum. For example, 120
        // followed by 80 stores 80, and a later 95 leaves it at 80.
        controle.menorCargaCiclo = if (controle.menorCargaCiclo == null) {
            cargaAtual
        } else {
            minOf(controle.menorCargaCiclo!!, cargaAtual)
        }
        dao.persist(controle)
    }
}
