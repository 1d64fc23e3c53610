/*
 * Fetches ProntuarioRevisaoProntuario rows for a set of revision ids in one service call. It
 * groups them by the id of their revisao, so each key maps to its own list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.revisaoprontuario.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.service.RevisaoProntuarioService
import br.ufsc.bridge.pec.model.revisaoprontuario.ProntuarioRevisaoProntuario
import org.springframework.stereotype.Component
import java.util.function.Supplier

@Component
class ProntuariosByRevisaoIdLoader(
    private val service: RevisaoProntuarioService,
) : Loader<Long, List<ProntuarioRevisaoProntuario>> {

    /**
     * groupBy keeps encounter order, so the sort leaves each list ordered by identificadorAnonimo.
     * Revision ids with no rows get no map entry.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<ProntuarioRevisaoProntuario>> =
        service.getProntuariosByRevisaoIds(keys)
            .sortedBy { it.identificadorAnonimo }
            .groupBy { it.revisao.id }

    /**
     * An empty list is the empty value for revision ids that have no rows.
     */
    override fun getEmptyValue() = Supplier { emptyList<ProntuarioRevisaoProntuario>() }

}
