/*
 * Finds the open observation record of an attendance that a given lotação or estágio may edit. One
 * chained query goes from the attendance through its professional attendances and observation
 * links to the observation. It keeps only non-finalized observations and applies the permission
 * rule built from the private helper expressions. fetchFirst returns the first match or null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.observacao.AtendProfissionalObservacao
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendProfissionalObservacao
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendimentoObservacao
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.data.DAO
import com.querydsl.core.types.dsl.BooleanExpression
import org.springframework.stereotype.Repository

@Repository
class AtendimentoProfissionalObservacaoEditByLotacaoOrEstagioIdQuery(
  private val dao: DAO
) {

  /**
   * atorPapelId is compared with both the professional attendance's lotação id and its estágio id,
   * so the same value serves either role.
   */
  fun execute(atendimentoId: Long, atorPapelId: Long): AtendProfissionalObservacao? {

    // A row matches when the lotação is the actor and either the attendance is under review or has
    // no estágio and is of type observation, or it is not under review and not of type
    // observation. Otherwise it matches when the estágio is the actor and the type is observation.
    // For example, with actor lotação 7 and an observation owned by an estágio, outside review,
    // the lotação branch fails and only an estágio id of 7 would match.
    return dao.queryFactory().select(
      QAtendProfissionalObservacao.atendProfissionalObservacao
    ).from(
      QAtendimento.atendimento
    ).join(
      QAtendimentoProfissional.atendimentoProfissional
    ).on(
      QAtendimentoProfissional.atendimentoProfissional.atendimento().id
        .eq(QAtendimento.atendimento.id)
    ).join(
      QAtendProfissionalObservacao.atendProfissionalObservacao
    ).on(
      QAtendProfissionalObservacao.atendProfissionalObservacao.atendimentoProfissional().id
        .eq(QAtendimentoProfissional.atendimentoProfissional.id)
    ).join(
      QAtendimentoObservacao.atendimentoObservacao
    ).on(
      QAtendProfissionalObservacao.atendProfissionalObservacao.atendimentoObservacao().id
        .eq(QAtendimentoObservacao.atendimentoObservacao.id)
    ).where(
      QAtendimento.atendimento.id.eq(atendimentoId)
    ).where(
      QAtendimentoObservacao.atendimentoObservacao.isFinalizado.isFalse
    ).where(
      QAtendimentoProfissional.atendimentoProfissional.lotacao().id.eq(atorPapelId)
        .and(
          isEmProcessoRevisaoOrNaoPossuiEstagio().and(isObservacao())
            .or(
              isEmProcessoRevisao().not()
                .and(isObservacao().not())
            )
        )
        .or(
          isObservacaoDoEstagioComId(atorPapelId)
        )
    ).fetchFirst()
  }

  /**
   * Review state is inferred only from statusRevisaoAtendimento being set on the attendance.
   */
  private fun isEmProcessoRevisao(): BooleanExpression {
    return QAtendimento.atendimento.statusRevisaoAtendimento().isNotNull
  }

  private fun isObservacao(): BooleanExpression {
    return QAtendimentoProfissional.atendimentoProfissional.tipoAtendimentoProfissional().id
      .eq(TipoAtendimentoProfissionalEnum.OBSERVACAO.id)
  }

  private fun isObservacaoDoEstagioComId(atorPapelId: Long): BooleanExpression {
    return QAtendimentoProfissional.atendimentoProfissional.estagio().id.eq(atorPapelId)
      .and(isObservacao())
  }

  private fun isEmProcessoRevisaoOrNaoPossuiEstagio(): BooleanExpression {
    return isEmProcessoRevisao()
      .or(QAtendimentoProfissional.atendimentoProfissional.estagio().isNull)
  }
}
