/*
 * Serves batched lookups of SINAN notification data by id, passing the whole key set to the
 * suspected-case notification service in one call.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.service.FichaNotificacaoCasoSuspeitoService
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.SinanNotificacaoDto
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class SinanNotificacaoByIdLoader(private val fichaNotificacaoCasoSuspeitoService: FichaNotificacaoCasoSuspeitoService)
    : Loader<Long, SinanNotificacaoDto> {
    override fun execute(keys: Set<Long>): Map<Long, SinanNotificacaoDto> {
        // The service's map is returned unchanged, so which keys are present depends entirely on
        // what the service returns.
        val sinanNotificacaoDtoById = fichaNotificacaoCasoSuspeitoService.getSinanNotificacaoDtoById(keys)

        return sinanNotificacaoDtoById
    }

}
