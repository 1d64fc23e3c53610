/*
 * Spring component that, for a batch of citizen ids, fetches AtendimentoProfissional records
 * matched by the administrative procedure list LISTA_TEMATICA_SAUDE_BUCAL_PRIMENRA_CONSULTA
 * through one call to AtendimentoProfissionalService.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.saudebucal.loader

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalService
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.saudebucal.LISTA_TEMATICA_SAUDE_BUCAL_PRIMENRA_CONSULTA
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class UltimoAtendimentoPrimeiraConsultaProgramadaByCidadaoIdLoader(private val service: AtendimentoProfissionalService) :
    Loader<Long, AtendimentoProfissional> {

    /**
     * No defaults are added here; the result holds exactly the entries the service returns.
     */
    override fun execute(keys: Set<Long>): Map<Long, AtendimentoProfissional> =
        service.getUltimoAtendimentoProfissionalByCidadaosIdsAndProcedimentosAdministrativos(
            keys,
            LISTA_TEMATICA_SAUDE_BUCAL_PRIMENRA_CONSULTA
        )

}
