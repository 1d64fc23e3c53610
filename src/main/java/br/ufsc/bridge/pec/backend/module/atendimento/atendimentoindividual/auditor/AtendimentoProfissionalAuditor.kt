/*
 * Records one audit event when an individual attendance is finished. It reloads the attendance and
 * builds a text from the attendance type, the attendance's current state, a family-history change
 * flag and the child-care text prepared by the caller. It sends the text through AuditoriaService
 * as an action on the attendance record.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.auditor

import br.gov.bradebex.esus.model.res.Atendimento
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput
import br.ufsc.bridge.pec.backend.module.atendimento.auditor.AuditoriaAtendimentoUtils
import br.ufsc.bridge.pec.backend.module.atendimento.model.SalvarAtendimentoIndividualAuditoriaDto
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum
import org.springframework.stereotype.Component

/**
 * The audit event of a finished individual attendance: which kind of attendance was finished,
 * the attendance as it stands after the save, whether the family history changed and the
 * child-care text computed before the save.
 */
@Component
class AtendimentoProfissionalAuditor(
    private val auditoriaService: AuditoriaService,
    private val dao: DAO,
) {
    fun auditSalvarAtendimentoIndividual(
        atendimentoId: Long,
        input: AtendimentoIndividualInput,
        auditoriaDto: SalvarAtendimentoIndividualAuditoriaDto,
        userPrincipal: UserPrincipal,
        tipoAtendimentoProfissional: TipoAtendimentoProfissionalEnum?,
    ) {
        // The attendance is read after the save, so the description reflects what was just stored.
        val atendimento = dao.safeFind(Atendimento::class.java, atendimentoId)
        // The family history is compared as it was before and after the save.
        val antecedentes = auditoriaDto.antecedentesAuditorDto
        // A difference in any of observations, CID10 or CIAP flips the flag; when all three pairs
        // are equal, no line is added.
        val antecedentesFamiliaresAlterados =
            antecedentes.observacoesFamiliaresAntes != antecedentes.observacoesFamiliaresDepois ||
                antecedentes.cid10FamiliaresAntes != antecedentes.cid10FamiliaresDepois ||
                antecedentes.ciapFamiliaresAntes != antecedentes.ciapFamiliaresDepois
        // The text runs in this order: the header with the type, a blank line, the change
        // description, the optional family-history line, then the child-care text, which is empty
        // when null.
        val detalhes = StringBuilder()
            .append("Finalização de ")
            .append(AuditoriaAtendimentoUtils.getDescricaoTipoAtendimentoAuditoria(tipoAtendimentoProfissional))
            .appendLine().appendLine()
            .appendLine(AuditoriaAtendimentoUtils.getDescricaoAlteracaoAtendimento(atendimento))
            .append(if (antecedentesFamiliaresAlterados) "Antecedentes familiares alterados" + System.lineSeparator() else "")
            .append(auditoriaDto.auditoriaPuericultura.orEmpty())
            .toString()
        // The affected record code is the attendance id as text, which ties the event to that
        // attendance.
        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.ATENDIMENTO)
                .codigoRegistroAfetado(atendimentoId.toString())
                .detalhes(detalhes)
                .build(),
            userPrincipal,
        )
    }
}
