/*
 * Batch-loads ReceitaMedicamento records for a set of ids through the service and indexes them by
 * id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.historicoPrescricao.loader

import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.ReceitaMedicamentoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader

import org.springframework.stereotype.Component

@Component
class ReceitaMedicamentoByIdLoader(
    private val service: ReceitaMedicamentoService
) : Loader<Long, ReceitaMedicamento> {

    /**
     * Ids with no matching record are absent from the map, and associateBy keeps the last record
     * when two share an id.
     */
    override fun execute(keys: Set<Long>): Map<Long, ReceitaMedicamento> =
        service.getReceitaMedicamentoByIds(keys).associateBy {
            it.id
        }
}
