/*
 * Fetches file links for a set of professional-attendance ids through ArquivoGetService and groups
 * them per attendance id for the GraphQL Loader.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.ufsc.bridge.pec.backend.module.arquivo.service.ArquivoGetService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.arquivo.RlArquivoAtendProf
import org.springframework.stereotype.Component
import java.util.function.Supplier

@Component
class RlArquivoAtendProfByAtendimentoProfissionalIdLoader(
  private val arquivoGetService: ArquivoGetService
) : Loader<Long, List<RlArquivoAtendProf>> {
  override fun execute(keys: Set<Long>): Map<Long, List<RlArquivoAtendProf>> {
    // Each list keeps the order the service returned, and ids without links get no entry.
    return arquivoGetService.getRlArquivoAtendProfByAtendimentoProfissionalIds(keys).groupBy {
      it.atendimentoProfissional.id
    }
  }

  /**
   * Overrides the Loader's empty value with a supplier of an empty list.
   */
  override fun getEmptyValue(): Supplier<List<RlArquivoAtendProf>> = Supplier { emptyList() }
}
