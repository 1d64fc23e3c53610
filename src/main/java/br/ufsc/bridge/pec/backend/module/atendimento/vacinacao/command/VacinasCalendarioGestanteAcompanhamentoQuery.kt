/*
 * Lists the vaccines registered for a patient's record group that match a vaccination calendar
 * entry for the pregnant target group, giving one item per immunobiological. The projection, the
 * ordering and an extra filter are built from the registration type first. The query then joins
 * the record, its grouped records, vaccinations, registrations, immunobiological, dose, calendar
 * and target group, and repeated immunobiologicals are dropped in memory.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.command

import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.model.AcompanhamentoVacinacaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.model.VacinacaoAcompanhamentoItemDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.KSelectExpression
import br.ufsc.bridge.pec.model.enums.GrupoAlvoVacinacaoDbEnum
import br.ufsc.bridge.pec.model.enums.TipoRegistroVacinacaoDbEnum
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QCalendarioVacinal
import br.ufsc.bridge.pec.model.vacinacao.q4.QCalendarioVacinalGrupoAlvo
import br.ufsc.bridge.pec.model.vacinacao.q4.QDoseImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QVacinacao
import org.springframework.stereotype.Repository

@Repository
class VacinasCalendarioGestanteAcompanhamentoQuery (
    private val dao: DAO,
) {
    fun execute(input: AcompanhamentoVacinacaoInput, tipoRegistroVacinacao: TipoRegistroVacinacaoDbEnum): List<VacinacaoAcompanhamentoItemDto> {
        // The record table is joined to itself, so this separate alias keeps the group side apart
        // from the record chosen by the where clause.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        val imunobiologico = QImunobiologico.imunobiologico
        val doseImunobiologico = QDoseImunobiologico.doseImunobiologico
        val registroVacinacao = QRegistroVacinacao.registroVacinacao

        // These same path instances are used in the joins below, so the projection reads columns
        // from the joined rows.
        val select: KSelectExpression<VacinacaoAcompanhamentoItemDto> = selectAcompanhamentoVacina(
            imunobiologico,
            doseImunobiologico,
            registroVacinacao,
            tipoRegistroVacinacao,
            QCalendarioVacinal.calendarioVacinal
        )

        val orderTipoRegistro = orderByTipoRegistroVacinacao(tipoRegistroVacinacao)

        val whereByTipoRegistro =
            whereRegistrosVacinacaoAcompanhamento(input, tipoRegistroVacinacao)

        // Joining on coProntuarioGrupo brings in vaccinations from every record that shares the
        // patient's group code. All joins are inner, so a registration whose dose and
        // immunobiological pair has no GESTANTE calendar entry gives no row. A registration that
        // matches several calendar or target-group rows gives several rows.
        val list = dao.queryFactory()
            .select(select)
            .from(QProntuario.prontuario)
            .innerJoin(prontuarioGrupo)
                .on(prontuarioGrupo.coProntuarioGrupo.eq(QProntuario.prontuario.coProntuarioGrupo))
            .innerJoin(QVacinacao.vacinacao)
                .on(QVacinacao.vacinacao.prontuario().id.eq(prontuarioGrupo.id))
            .innerJoin(QRegistroVacinacao.registroVacinacao)
                .on(QRegistroVacinacao.registroVacinacao.vacinacao().id.eq(QVacinacao.vacinacao.id))
            .innerJoin(QImunobiologico.imunobiologico)
                .on(QImunobiologico.imunobiologico.id.eq(QRegistroVacinacao.registroVacinacao.imunobiologico().id))
            .innerJoin(QDoseImunobiologico.doseImunobiologico)
                .on(QDoseImunobiologico.doseImunobiologico.id.eq(QRegistroVacinacao.registroVacinacao.doseImunobiologico().id))
            .innerJoin(QCalendarioVacinal.calendarioVacinal)
                .on(
                    QCalendarioVacinal.calendarioVacinal.dose().id.eq(QDoseImunobiologico.doseImunobiologico.id)
                        .and(QCalendarioVacinal.calendarioVacinal.imunobiologico().id.eq(QImunobiologico.imunobiologico.id))
                )
            .innerJoin(QCalendarioVacinalGrupoAlvo.calendarioVacinalGrupoAlvo)
                .on(
                    QCalendarioVacinalGrupoAlvo.calendarioVacinalGrupoAlvo.calendarioVacinal().id.eq(QCalendarioVacinal.calendarioVacinal.id)
                )
            .where(
                QProntuario.prontuario.id.eq(input.prontuarioId)
                    .and(
                        QCalendarioVacinalGrupoAlvo.calendarioVacinalGrupoAlvo.grupoAlvo()
                            .id.eq(GrupoAlvoVacinacaoDbEnum.GESTANTE.id)
                    )
                    .and(whereByTipoRegistro)
            )
            .orderBy(orderTipoRegistro)
            .fetch()

        // distinctBy keeps the first row seen for each idImuno, so the orderBy above decides which
        // registration survives. For rows with idImuno 5, 5, 7, the result is the first 5 and then
        // 7. Rows with a null idImuno all share one key and collapse to a single item.
        val listWithoutDuplicates = list.distinctBy { it.idImuno }

        return listWithoutDuplicates
    }
}
