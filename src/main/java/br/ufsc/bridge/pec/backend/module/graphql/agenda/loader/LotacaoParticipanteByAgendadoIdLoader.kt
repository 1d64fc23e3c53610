/*
 * Maps each appointment id to the lotação of a shared appointment's participant. The query runs
 * twice, matching keys first as the principal and then as the participant, and the two maps are
 * merged.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado.agendado
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado.agendamentoCompartilhado
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional.profissional
import org.springframework.stereotype.Component

@Component
class LotacaoParticipanteByAgendadoIdLoader(
  val dao: DAO
) : Loader<Long, Lotacao> {

  override fun execute(keys: Set<Long>): Map<Long, Lotacao> {
    // For a principal key, the value is its participant's lotação, not the principal's own.
    val agendado = agendamentoCompartilhado.agendamentoPrincipal()
    val map = fetchLotacoesParticipantes(keys, agendado)

    val agendado1 = agendamentoCompartilhado.agendamentoParticipante()
    // Map plus keeps the right-hand value on duplicate keys, so a key that matches as participant
    // overrides its principal result.
    return map + fetchLotacoesParticipantes(keys, agendado1)
  }

  // Maps the id found at agendadoPath to the lotação of the shared appointment's participant
  private fun fetchLotacoesParticipantes(keys: Set<Long>, agendadoPath: QAgendado): Map<Long, Lotacao> {
    val factory = dao.queryFactory()

    // Inside this query, agendado is the imported participant alias, not the locals of execute;
    // inner joins drop rows without a lotação or profissional.
    val list = factory.select(agendadoPath.id, lotacao)
      .from(agendamentoCompartilhado)
      .join(agendamentoCompartilhado.agendamentoParticipante(), agendado)
      .join(agendado.lotacaoAgendada(), lotacao)
      .join(lotacao.profissional(), profissional)
      .where(agendadoPath.id.`in`(keys))
      .fetch()

    return list.associate { it.get(agendadoPath.id)!! to it.get(lotacao)!! }
  }
}
