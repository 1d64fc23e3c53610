/*
 * Loads DimensaoClassificacaoRiscoEncaminhamento rows for a batch of ids, turning the whole key
 * set into one IN query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoClassificacaoRiscoEncaminhamento
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoClassificacaoRiscoEncaminhamento
import org.springframework.stereotype.Component

@Component
class DimensaoClassificacaoRiscoEncaminhamentoByIdLoader(private val dao: DAO) : Loader<Long, DimensaoClassificacaoRiscoEncaminhamento> {

    /**
     * The map holds only ids that matched a row. The order of the fetched rows does not matter,
     * since each row's own id is its key.
     */
    override fun execute(keys: Set<Long>): Map<Long, DimensaoClassificacaoRiscoEncaminhamento> =
        dao.queryFactory()
            .selectFrom(QDimensaoClassificacaoRiscoEncaminhamento.dimensaoClassificacaoRiscoEncaminhamento)
            .where(QDimensaoClassificacaoRiscoEncaminhamento.dimensaoClassificacaoRiscoEncaminhamento.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
