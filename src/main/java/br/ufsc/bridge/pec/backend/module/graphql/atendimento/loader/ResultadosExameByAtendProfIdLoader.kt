/*
 * Batch-loads requested exams whose result attendance id is in the key set, using one query, and
 * groups them by that result attendance id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class ResultadosExameByAtendProfIdLoader(private val dao: DAO) :
  Loader<Long, List<ExameRequisitado>> {
  override fun execute(keys: Set<Long>): Map<Long, List<ExameRequisitado>> =
    dao
      .queryFactory()
      .selectFrom(QExameRequisitado.exameRequisitado)
      .join(QExameRequisitado.exameRequisitado.prontuario(), QProntuario.prontuario)
      .where(
        QExameRequisitado.exameRequisitado
          .prontuario()
          .id
          .eq(QProntuario.prontuario.coProntuarioGrupo)
          .and(QExameRequisitado.exameRequisitado.atendimentoProfissionalResultado().id.`in`(keys))
      )
      .fetch()
      .groupBy { it.atendimentoProfissionalResultado.id }
}
