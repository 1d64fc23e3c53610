/*
 * Writes an audit record each time an errata or complementary note is saved on a professional
 * attendance. The caller passes the saved entity and the acting user. This class builds an
 * AuditoriaEventoDto from them and hands it to AuditoriaService.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.erratasnotascomplementares.auditor

import br.gov.bradebex.esus.model.res.ErrataNotaComplementar
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoBuilder
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum
import org.springframework.stereotype.Component

@Component
class ErrataNotaComplementarAuditor(private val auditoriaService: AuditoriaService) {

    /**
     * The affected record is the parent AtendimentoProfissional, identified by its id as a string,
     * not the errata itself, so the entity must already be linked to its attendance.
     */
    fun auditSalvarErrataNotaComplementar(errataNotaComplementar: ErrataNotaComplementar,
                                          userPrincipal: UserPrincipal) {
        auditoriaService.audit(
            AuditoriaEventoDto.builder().tipo(AuditoriaEventosTipoEnum.ACAO)
                .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.ATENDIMENTO_PROFISSIONAL)
                .codigoRegistroAfetado(errataNotaComplementar.atendimentoProfissional.id.toString())
                .detalhes(buildDetalhesMessage())
                .build(),
            userPrincipal)
    }

    /**
     * Builds fixed text: a title line, a blank line, then a sentence saying a justification was
     * given. It never contains the justification or the note content.
     */
    internal fun buildDetalhesMessage(): String {
        return DetalhesAuditoriaEventoBuilder()
            .appendLine("Inclusão de errata/nota complementar")
            .appendLine()
            .appendLine("Realizado justificativa para incluir a informação da errata/nota complementar.")
            .build()
    }
}
