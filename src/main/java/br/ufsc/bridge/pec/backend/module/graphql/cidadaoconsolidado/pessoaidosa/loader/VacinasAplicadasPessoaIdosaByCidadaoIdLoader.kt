/*
 * Batch-loads the applied vaccines of all requested citizens with one call to the older-person
 * consolidated service.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.pessoaidosa.loader

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.pessoaidosa.service.PessoaIdosaConsolidadoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.relatorio.FatoVacinacaoVacina
import java.util.function.Supplier
import org.springframework.stereotype.Component

/** The theme's vaccines applied to each citizen, the oldest first; an empty list for a citizen without any. */
@Component
class VacinasAplicadasPessoaIdosaByCidadaoIdLoader(private val service: PessoaIdosaConsolidadoService) :
    Loader<Long, List<FatoVacinacaoVacina>> {

    override fun execute(keys: Set<Long>): Map<Long, List<FatoVacinacaoVacina>> = service.getVacinasAplicadas(keys)

    /**
     * This is the value for citizens the service's map leaves out: a Supplier that builds an empty
     * list.
     */
    override fun getEmptyValue(): Supplier<List<FatoVacinacaoVacina>> = Supplier { emptyList() }
}
