/*
 * Answers, for a batch of CBO ids, whether each has lotações with online agenda in the user's
 * municipality.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cbo.loader

import br.ufsc.bridge.pec.backend.app.config.graphql.batch.BatchLoaderEnvironmentWrapper
import br.ufsc.bridge.pec.backend.module.cbo.service.CboService
import br.ufsc.bridge.pec.backend.module.graphql.LoaderWithContext
import org.springframework.stereotype.Component
import java.util.function.Supplier

@Component
class CboPossuiLotacoesComAgendaOnlineByCboIdLoader(
  private val cboService: CboService
) : LoaderWithContext<Long, Boolean> {

  override fun execute(
    keys: Set<Long>,
    env: BatchLoaderEnvironmentWrapper
  ): Map<Long, Boolean> {
    // Fails with IllegalStateException when there is no principal or its acesso has no
    // municipioId.
    val acesso = checkNotNull(env.context.userPrincipal).acesso
    val municipioId = acesso.municipioId
      ?: error("Município do acesso não deve ser nulo na consulta de agenda online por CBO.")
    // Only ids the service returns get an entry, set to true; getEmptyValue's false covers ids
    // left out.
    return cboService
      .getCbosComLotacaoComAgendaOnline(keys, municipioId)
      .associateWith { true }
  }

  override fun getEmptyValue(): Supplier<Boolean> {
    return Supplier { false }
  }

}
