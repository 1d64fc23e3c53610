/*
 * Loads, in one query, the lotacoes linked to every requested collective activity id and returns
 * them as lists keyed by activity id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.model.AtividadeColetivaLotacaoEnvolvidaDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.atividadecoletiva.q4.QAtividadeColetivaLotacaoEnvolvida
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import org.springframework.stereotype.Component

@Component
class LotacoesEnvolvidasByAtividadeColetivaIdLoader(
    private val dao: DAO
) : Loader<Long, List<Lotacao>> {
    override fun execute(keys: Set<Long>) = dao.queryFactory()
        .select(
            AtividadeColetivaLotacaoEnvolvidaDto::class.select {
                bind(
                    QAtividadeColetivaLotacaoEnvolvida.atividadeColetivaLotacaoEnvolvida.atividadeColetiva().id,
                    AtividadeColetivaLotacaoEnvolvidaDto::atividadeColetivaId
                )
                bind(
                    QLotacao.lotacao,
                    AtividadeColetivaLotacaoEnvolvidaDto::lotacaoEnvolvida
                )
            }
        )
        .from(QAtividadeColetivaLotacaoEnvolvida.atividadeColetivaLotacaoEnvolvida)
        .join(QAtividadeColetivaLotacaoEnvolvida.atividadeColetivaLotacaoEnvolvida.lotacaoEnvolvida(), QLotacao.lotacao)
        .where(
            QAtividadeColetivaLotacaoEnvolvida.atividadeColetivaLotacaoEnvolvida.atividadeColetiva().id.`in`(keys)
        )
        .fetch()
        .groupBy({ it.atividadeColetivaId }, { it.lotacaoEnvolvida })
}
