/*
 * Finds one lotação to suggest for a booking: an active one in the health unit whose CBO falls in
 * a prefix group.
 */
package br.ufsc.bridge.pec.backend.module.sugestaoagendamento.command

import br.ufsc.bridge.pec.backend.module.sugestaoagendamento.model.ProfissionaisSugestaoAgendamentoQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional

import org.springframework.stereotype.Repository

@Repository
class LotacaoSugestaoAgendamentoQuery(private val dao: DAO) {

    /**
     * An active lotação of the health unit (of the team, when one is given) whose CBO is of the group, the first by
     * the professional's name; none when there isn't any.
     */
    fun execute(
        queryInput: ProfissionaisSugestaoAgendamentoQueryInput,
        grupoCbo: Set<String>,
        equipeId: Long? = null,
    ): Lotacao? {
        val lotacao = QLotacao.lotacao
        // lotacao.id breaks ties between professionals with the same name, so the same row comes
        // first on every call.
        val query = dao.queryFactory().selectFrom(lotacao)
            .join(lotacao.cbo(), QCbo.cbo)
            .join(lotacao.profissional(), QProfissional.profissional)
            .where(lotacao.unidadeSaudeId.eq(queryInput.unidadeSaudeId))
            .where(lotacao.ativo.isTrue)
            .where(QCbo.cbo.cbo2002.inGrupoCbo(grupoCbo))
            .orderBy(QProfissional.profissional.nomeCivil.asc(), lotacao.id.asc())
        // The team filter narrows the same query even though it is added after orderBy. Without an
        // equipeId, a lotação of any team in the unit counts.
        equipeId?.let { query.where(lotacao.equipeId.eq(it)) }
        // Returns null when nothing matches, which is always the case for an empty CBO group,
        // since inGrupoCbo then matches nothing.
        return query.fetchFirst()
    }
}
