/*
 * Finds one COVID vaccination registration for a patient, or null when none matches. It starts
 * from the given prontuario and joins every prontuario that shares its coProntuarioGrupo. From
 * those it joins their vacinacao, registro, imunobiologico and dose rows. It keeps only
 * immunobiologicals flagged stCovid, plus a condition that depends on the registration type. The
 * rows are sorted by a type-dependent order and only the first is returned.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.command

import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.model.AcompanhamentoVacinacaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.model.VacinacaoAcompanhamentoItemDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.TipoRegistroVacinacaoDbEnum
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QDoseImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QVacinacao

import org.springframework.stereotype.Repository

@Repository
class VacinaCovidAcompanhamentoQuery(
    private val dao: DAO
) {

    fun execute(input: AcompanhamentoVacinacaoInput, tipoRegistroVacinacao: TipoRegistroVacinacaoDbEnum): VacinacaoAcompanhamentoItemDto? {
        // A second alias is needed because prontuario is joined to itself. The default alias pins
        // the input prontuario, and this alias covers every prontuario in the same group, so
        // vaccinations recorded on sibling records also count.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        val q = QVacinacao.vacinacao
        val qImunobiologico = QImunobiologico.imunobiologico
        val qDoseImunobiologico = QDoseImunobiologico.doseImunobiologico
        val qRegistro = QRegistroVacinacao.registroVacinacao

        // The projection, the ordering and part of the filter all vary with tipoRegistroVacinacao,
        // so the same join serves every registration type.
        val select = selectAcompanhamentoVacina(qImunobiologico, qDoseImunobiologico, qRegistro, tipoRegistroVacinacao)
        val orderTipoRegistro = orderByTipoRegistroVacinacao(tipoRegistroVacinacao)

        val whereByTipoRegistro = whereRegistrosVacinacaoAcompanhamento(input, tipoRegistroVacinacao)

        // Inner joins drop registros that lack a linked immunobiological or dose. fetchFirst keeps
        // a single row, so when several registrations match, the orderBy alone decides which one
        // is returned.
        return dao.queryFactory()
            .select(select)
            .from(QProntuario.prontuario)
            .innerJoin(prontuarioGrupo)
                .on(prontuarioGrupo.coProntuarioGrupo.eq(QProntuario.prontuario.coProntuarioGrupo))
            .innerJoin(q)
                .on(q.prontuario().id.eq(prontuarioGrupo.id))
            .innerJoin(qRegistro)
                .on(qRegistro.vacinacao().id.eq(q.id))
            .innerJoin(qImunobiologico)
                .on(qImunobiologico.id.eq(qRegistro.imunobiologico().id))
            .innerJoin(qDoseImunobiologico)
                .on(qDoseImunobiologico.id.eq(qRegistro.doseImunobiologico().id))
            .where(QProntuario.prontuario.id.eq(input.prontuarioId)
                .and(qImunobiologico.stCovid.isTrue())
                .and(whereByTipoRegistro)
            )
            .orderBy(orderTipoRegistro)
            .fetchFirst()
    }

}
