/*
 * Decides the attendance type in two stages. The first asks whether the user is a responsible of
 * an open observation. The second applies only to a consultation and looks at the user's CBO. The
 * entry by attendance id gathers the attendance, its observation and the responsibility check,
 * then hands them to the overload, which callers that already hold the attendance can call
 * directly.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendObservacaoResponsavel
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo
import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.Cbo

import org.springframework.stereotype.Repository

/**
 * The type that a professional attendance really has, from the type asked for, the professional's
 * occupation (CBO) and the attendance's observation: the responsible of an open observation
 * attends in observation; a consultation by a dentist is a dental attendance, and one by a
 * professional of technical level (nursing, oral health) is an attendance of procedures.
 */
@Repository
class TipoAtendimentoProfissionalByCboAndObservacaoQuery(
    private val dao: DAO,
    private val atendimentoObservacaoByAtendimentoIdQuery: AtendimentoObservacaoByAtendimentoIdQuery,
) {

    fun execute(atendimentoId: Long, tipo: TipoAtendimentoProfissionalEnum, acesso: AcessoSessaoDto): TipoAtendimentoProfissionalEnum {
        val atendimento = dao.safeFind(Atendimento::class.java, atendimentoId)
        val observacao = atendimentoObservacaoByAtendimentoIdQuery.execute(atendimentoId)
        // The responsibility query runs only when the attendance has an observation. It looks for
        // a responsible row of that observation whose responsavelId is the session's id, and one
        // row is enough.
        val isResponsavel = observacao != null && dao.queryFactory()
            .select(QAtendObservacaoResponsavel.atendObservacaoResponsavel.id)
            .from(QAtendObservacaoResponsavel.atendObservacaoResponsavel)
            .where(QAtendObservacaoResponsavel.atendObservacaoResponsavel.atendimentoObservacaoId.eq(observacao.id))
            .where(QAtendObservacaoResponsavel.atendObservacaoResponsavel.responsavelId.eq(acesso.id))
            .fetchFirst() != null
        return execute(atendimento, tipo, acesso.cboId, isResponsavel)
    }

    fun execute(
        atendimento: Atendimento,
        tipo: TipoAtendimentoProfissionalEnum,
        cboId: Long?,
        isProfissionalResponsavel: Boolean,
    ): TipoAtendimentoProfissionalEnum {
        val observacao = atendimentoObservacaoByAtendimentoIdQuery.execute(atendimento.id)
        // An observation whose isFinalizado is null still counts as open. When this rule applies,
        // it wins over any requested type.
        if (observacao != null && observacao.isFinalizado != true && isProfissionalResponsavel) {
            return TipoAtendimentoProfissionalEnum.OBSERVACAO
        }
        // Types other than CONSULTA come back unchanged. For example, OBSERVACAO requested without
        // responsibility stays OBSERVACAO.
        if (tipo != TipoAtendimentoProfissionalEnum.CONSULTA) return tipo
        // A null cboId skips the lookup and leaves cbo2002 null.
        val cbo2002 = cboId?.let { dao.find(Cbo::class.java, it) }?.cbo2002
        return when {
            // The dentist check comes first, so a CBO that would also pass the technical-level
            // check still gives a dental attendance. Any other CBO keeps CONSULTA.
            AcessoCboAuth.hasAccessByCbo(cbo2002, AcessoCbo.CIRURGIAO_DENTISTA) -> TipoAtendimentoProfissionalEnum.ATENDIMENTO_ODONTOLOGICO
            AcessoCboAuth.hasAccessByCbo(cbo2002, AcessoCbo.AUXILIAR_OU_TECNICO_ENFERMAGEM, AcessoCbo.ASB, AcessoCbo.TSB) ->
                TipoAtendimentoProfissionalEnum.ATENDIMENTO_PROCEDIMENTOS
            else -> TipoAtendimentoProfissionalEnum.CONSULTA
        }
    }
}
