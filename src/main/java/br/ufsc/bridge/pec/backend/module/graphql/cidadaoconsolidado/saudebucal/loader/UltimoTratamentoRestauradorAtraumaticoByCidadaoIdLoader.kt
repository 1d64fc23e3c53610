/*
 * Spring component that resolves a batch of citizen ids to AtendimentoProfissionalOdonto records
 * selected by the procedures in LISTA_TEMATICA_SAUDE_BUCAL_TRA_ART.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.saudebucal.loader

import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.service.AtendimentoOdontoService
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.saudebucal.LISTA_TEMATICA_SAUDE_BUCAL_TRA_ART
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class UltimoTratamentoRestauradorAtraumaticoByCidadaoIdLoader(private val service: AtendimentoOdontoService) :
    Loader<Long, AtendimentoProfissionalOdonto> {

    /**
     * Same result type as the TRATAMENTO_CONCLUIDO loader, but this service method selects by
     * procedure list rather than referral type. The map it returns is passed back as is.
     */
    override fun execute(keys: Set<Long>): Map<Long, AtendimentoProfissionalOdonto> =
        service.getUltimoAtendimentoProfissionalOdontoByCidadaoIdAndProcedimentos(
            keys,
            LISTA_TEMATICA_SAUDE_BUCAL_TRA_ART
        )

}
