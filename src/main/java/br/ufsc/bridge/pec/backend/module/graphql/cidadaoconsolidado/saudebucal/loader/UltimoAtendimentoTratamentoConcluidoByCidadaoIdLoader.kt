/*
 * Spring component that resolves a batch of citizen ids to AtendimentoProfissionalOdonto records
 * filtered by the referral type TRATAMENTO_CONCLUIDO.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.saudebucal.loader

import br.gov.bradebex.esus.model.res.enums.TipoEncaminhamentoOdontoDbEnum
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.service.AtendimentoOdontoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class UltimoAtendimentoTratamentoConcluidoByCidadaoIdLoader(private val service: AtendimentoOdontoService) :
    Loader<Long, AtendimentoProfissionalOdonto> {

    /**
     * The filter is a single enum constant rather than a procedure list, and the whole key set
     * goes to the service in one call whose map is returned unchanged.
     */
    override fun execute(keys: Set<Long>): Map<Long, AtendimentoProfissionalOdonto> =
        service.getUltimoAtendimentoOdontoByCidadaoIdAndTipoEncaminhamentoOdonto(
            keys,
            TipoEncaminhamentoOdontoDbEnum.TRATAMENTO_CONCLUIDO
        )

}
