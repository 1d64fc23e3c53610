/*
 * Records how often administration routes and catalogued medications are used by raising counters
 * in the database for each prescribed item. Input items are grouped and counted first, so each
 * distinct route or medication gets a single update with its total. Route counters are updated
 * before medication counters, and both run inside one transaction. An update that touches no rows
 * only logs a warning and does not fail the call.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service

import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.AplicacaoMedicamentoFrequenciaUpdate
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.MedicamentoCatmatFrequenciaUpdate
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.MedicamentoPlanoInput
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class MedicamentoFrequenciaUsoRegistroService(
    private val aplicacaoMedicamentoFrequenciaUpdate: AplicacaoMedicamentoFrequenciaUpdate,
    private val medicamentoCatmatFrequenciaUpdate: MedicamentoCatmatFrequenciaUpdate
) {
    private val logger = LoggerFactory.getLogger(MedicamentoFrequenciaUsoRegistroService::class.java)

    @Transactional
    fun registrar(medicamentos: List<MedicamentoPlanoInput>?) {
        // A null or empty list makes no database calls.
        if (medicamentos.isNullOrEmpty()) return

        // Counting per route turns vias [2, 1, 2] into {1=1, 2=2}, so execute(1, 1) and execute(2,
        // 2) each run once; the sorted map makes the updates run in ascending id order.
        val viaCounts = medicamentos
            .groupingBy { it.viaAdministracao }
            .eachCount()
            .toSortedMap()

        for ((viaId, quantidade) in viaCounts) {
            val linhas = aplicacaoMedicamentoFrequenciaUpdate.execute(viaId!!, quantidade)
            // Zero affected rows means the route counter row was not updated; the loop still
            // continues with the remaining routes.
            if (linhas == 0L) {
                logger.warn("A frequência de uso da via de administração $viaId não foi atualizada como deveria (tb_aplicacao_medicamento)")
            }
        }

        // Manually registered medications are left out, and items without a medicamentoId are
        // dropped, so only catalogued medications are counted.
        val medicamentoIds = medicamentos
            .filter { it.medicamentoRegistroManual == null }
            .mapNotNull { it.medicamentoId }

        val medicamentoCounts = medicamentoIds
            .groupingBy { it }
            .eachCount()
            .toSortedMap()

        for ((medicamentoId, quantidade) in medicamentoCounts) {
            val linhas = medicamentoCatmatFrequenciaUpdate.execute(medicamentoId!!, quantidade)
            if (linhas == 0L) {
                logger.warn("A frequência de uso do medicamento $medicamentoId não foi atualizada como deveria (tb_medicamento_catmat)")
            }
        }
    }
}
