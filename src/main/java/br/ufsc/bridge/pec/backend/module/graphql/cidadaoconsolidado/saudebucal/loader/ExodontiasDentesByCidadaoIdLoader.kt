/*
 * Spring component that maps a batch of citizen ids to dental procedure counts, where the
 * procedure list is always fixed to LISTA_TEMATICA_SAUDE_BUCAL_EXODONTIA_DENTES and the service's
 * map is returned without change.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.saudebucal.loader

import br.ufsc.bridge.pec.backend.module.atendimento.odonto.service.AtendimentoOdontoService
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.saudebucal.LISTA_TEMATICA_SAUDE_BUCAL_EXODONTIA_DENTES
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class ExodontiasDentesByCidadaoIdLoader(private val service: AtendimentoOdontoService) : Loader<Long, Long> {

    override fun execute(keys: Set<Long>): Map<Long, Long> =
        service.getQuantidadeProcedimentosOdontologicos(keys, LISTA_TEMATICA_SAUDE_BUCAL_EXODONTIA_DENTES)

}
