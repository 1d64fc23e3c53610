/*
 * Batch-loads ReceitaMedicamento records for a set of keys through MedicamentosService and buckets
 * them by the id of each record's atendimentoProfissional.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.historicoPrescricao.loader

import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.MedicamentosService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class ReceitaMedicamentoByAtendProfIdLoader(
    private val service: MedicamentosService
) : Loader<Long, List<ReceitaMedicamento>> {
    override fun execute(keys: Set<Long>): Map<Long, List<ReceitaMedicamento>> {
        // A key with no records gets no map entry, since groupBy only creates buckets for ids it
        // meets.
        return service.getReceitaMedicamentoByAtendProfId(keys)
            .groupBy { it.atendimentoProfissional.id }
    }
}
