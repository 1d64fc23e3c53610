/*
 * Finds the lotação that last attended the citizen for a given kind of attendance, searching the
 * attendances of every record in the citizen's record group. The lotação must be active, in the
 * given health unit, and hold a CBO in the prefix group.
 */
package br.ufsc.bridge.pec.backend.module.sugestaoagendamento.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.sugestaoagendamento.model.ProfissionaisSugestaoAgendamentoQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao

import org.springframework.stereotype.Repository

@Repository
class LotacaoUltimaConsultaQuery(private val dao: DAO) {

    /**
     * The lotação of the citizen's (any record of his group) latest attendance of the kind by an active lotação of
     * the health unit whose CBO is of the group; none when there was no such attendance.
     */
    fun execute(
        tipoAtendimento: TipoAtendimentoProfissionalEnum,
        grupoCbo: Set<String>,
        queryInput: ProfissionaisSugestaoAgendamentoQueryInput,
    ): Lotacao? {
        // A second alias of the record table. The given record finds its group through
        // coProntuarioGrupo, and this alias then yields every record in that group, so attendances
        // under any of them count.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        val atendimentoProfissional = QAtendimentoProfissional.atendimentoProfissional
        val lotacao = QLotacao.lotacao
        // Only the lotação is selected. The newest start time comes first, so fetchFirst gives the
        // latest matching attendance. The active and unit filters check the lotação's current row,
        // so a later attendance by a lotação that is now inactive is skipped and an older one may
        // be returned.
        return dao.queryFactory().select(lotacao)
            .from(QProntuario.prontuario)
            .join(prontuarioGrupo).on(prontuarioGrupo.coProntuarioGrupo.eq(QProntuario.prontuario.coProntuarioGrupo))
            .join(QAtendimento.atendimento).on(QAtendimento.atendimento.prontuario().id.eq(prontuarioGrupo.id))
            .join(atendimentoProfissional).on(atendimentoProfissional.atendimento().id.eq(QAtendimento.atendimento.id))
            .join(atendimentoProfissional.lotacao(), lotacao)
            .join(lotacao.cbo(), QCbo.cbo)
            .where(QProntuario.prontuario.id.eq(queryInput.prontuarioId))
            .where(atendimentoProfissional.tipoAtendimentoProfissional().id.eq(tipoAtendimento.id))
            .where(lotacao.ativo.isTrue)
            .where(lotacao.unidadeSaudeId.eq(queryInput.unidadeSaudeId))
            .where(QCbo.cbo.cbo2002.inGrupoCbo(grupoCbo))
            .orderBy(atendimentoProfissional.dataHorarioInicio.desc())
            .fetchFirst()
    }
}
