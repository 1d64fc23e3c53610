/*
 * Loads the print header for one lotação's agenda on a given day, projecting lotação,
 * professional, team and CBO columns into AgendaImpressaoHeaderDto through SelectBuilder bindings.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoHeaderDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import java.time.LocalDate
import org.springframework.stereotype.Repository

@Repository
class AgendaImpressaoHeaderByLotacaoIdQuery(
  private val dao: DAO
) {
  fun execute(lotacaoId: Long, data: LocalDate): AgendaImpressaoHeaderDto {
    val factory = dao.queryFactory()
    val builder = SelectBuilder(AgendaImpressaoHeaderDto::class)


    builder.bind(QEquipe.equipe.ine, AgendaImpressaoHeaderDto::ine)
    builder.bind(QEquipe.equipe.nome, AgendaImpressaoHeaderDto::nomeEquipe)
    builder.bind(QCbo.cbo.nome, AgendaImpressaoHeaderDto::cbo)
    builder.bind(QProfissional.profissional.nome(), AgendaImpressaoHeaderDto::nomeProfissional)
    // The day is not read from the database; it is selected as a constant so it returns inside the
    // DTO.
    builder.bind(builder.const(DateUtils.asDate(data)), AgendaImpressaoHeaderDto::dia)

    // Team is left-joined, so a lotação without one still yields a header with null ine and
    // nomeEquipe; the inner joins drop the row if professional or CBO is missing, giving the
    // not-found exception.
    return factory.select(builder.build())
      .from(QLotacao.lotacao)
      .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
      .leftJoin(QLotacao.lotacao.equipe(), QEquipe.equipe)
      .join(QLotacao.lotacao.cbo(), QCbo.cbo)
      .where(
        QLotacao.lotacao.id.eq(lotacaoId)
      )
      .fetchOne() ?: throw EntityNotFoundException("Lotação não encontrada.")
  }

}
