/*
 * Fetches ObservadorRevisaoProntuario rows for a whole set of revision ids in one service call. It
 * then groups them by the id of their revisao, so each key gets its own list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.revisaoprontuario.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.service.RevisaoProntuarioService
import br.ufsc.bridge.pec.model.revisaoprontuario.ObservadorRevisaoProntuario
import org.springframework.stereotype.Component
import java.util.function.Supplier

@Component
class ObservadoresByRevisaoIdLoader(
    private val service: RevisaoProntuarioService,
) : Loader<Long, List<ObservadorRevisaoProntuario>> {

    /**
     * groupBy keeps encounter order, so sorting first leaves each list in ascending id order. For
     * example, ids 7 and 3 under revisao 1 give [3, 7]. groupBy makes entries only for ids it
     * finds.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<ObservadorRevisaoProntuario>> =
        service.getObservadoresByRevisaoIds(keys)
            .sortedBy { it.id }
            .groupBy { it.revisao.id }

    /**
     * An empty list is the empty value for revision ids with no observers.
     */
    override fun getEmptyValue() = Supplier { emptyList<ObservadorRevisaoProntuario>() }

}
