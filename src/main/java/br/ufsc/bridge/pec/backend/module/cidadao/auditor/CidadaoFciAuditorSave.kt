/*
 * Turns a citizen's individual-form save or refusal into one multi-line detail text and records it
 * through AuditoriaService against the citizen record. audit takes the previous form, null for a
 * new citizen, plus snapshots of the non-form fields from before and after the save; auditRecusa
 * needs only the citizen id and form uuid. Both funnel into the private audit, which fixes the
 * affected record type.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.auditor

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.integration.model.transmissible.CadastroIndividualThriftDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum
import org.springframework.stereotype.Component

/**
 * Audits the saving of a citizen through an individual form: whether the citizen was registered or edited (and from
 * where), which form replaced which, and the fields outside the form that changed.
 */
@Component
class CidadaoFciAuditorSave(private val auditoriaService: AuditoriaService) {

    fun audit(
        cadastroAntigo: CadastroIndividualThriftDto?,
        cadastroNovo: CadastroIndividualThriftDto,
        cidadaoId: Long,
        antes: InformacoesNaoProcessadasBeforeSaveDto,
        depois: InformacoesNaoProcessadasAfterSaveDto,
        userPrincipal: UserPrincipal,
        atualizacaoCadsus: Boolean,
    ) {
        val detalhes = StringBuilder()
        // First line example: an edit of citizen 7 from CADSUS reads Edição do cidadão de ID '7'
        // com os dados do CADSUS.
        detalhes.append(if (cadastroAntigo == null) "Cadastro" else "Edição")
            .append(" do cidadão de ID '").append(cidadaoId).append("'")
        if (atualizacaoCadsus) detalhes.append(" com os dados do CADSUS")
        detalhes.append("\nFicha de cadastro individual: ").append(cadastroNovo.uuid)
        // The old form's uuid is appended only on an edit, showing which form was replaced.
        cadastroAntigo?.let { detalhes.append(" (substitui ").append(it.uuid).append(")") }
        alteracao(detalhes, "CNS", antes.oldCns, depois.newCns)
        alteracao(detalhes, "Telefone de contato", antes.oldTelefoneContato, depois.newTelefoneContato)
        alteracao(detalhes, "Telefone residencial", antes.oldTelefoneResidencial, depois.newTelefoneResidencial)
        alteracao(detalhes, "Compartilha prontuário", antes.oldStCompartilhaProntuario, depois.newStCompartilhaProntuario)
        // A new citizen is logged as CADASTRO, an edit as ACAO.
        audit(if (cadastroAntigo == null) AuditoriaEventosTipoEnum.CADASTRO else AuditoriaEventosTipoEnum.ACAO, cidadaoId, detalhes.toString(), userPrincipal)
    }

    fun auditRecusa(cidadaoId: Long?, uuidFicha: String?, userPrincipal: UserPrincipal) {
        // A null cidadaoId drops the ID clause from the text and leaves the event without an
        // affected record code.
        audit(
            AuditoriaEventosTipoEnum.ACAO,
            cidadaoId,
            "Recusa do cadastro individual" + (cidadaoId?.let { " do cidadão de ID '$it'" } ?: "") + "\nFicha de cadastro individual: $uuidFicha",
            userPrincipal,
        )
    }

    private fun alteracao(detalhes: StringBuilder, campo: String, antes: Any?, depois: Any?) {
        // Values compare with equals and a null side prints as -, so sharing going from null to
        // true adds the line Compartilha prontuário: - → true.
        if (antes != depois) detalhes.append("\n").append(campo).append(": ").append(antes ?: "-").append(" → ").append(depois ?: "-")
    }

    private fun audit(tipo: AuditoriaEventosTipoEnum, cidadaoId: Long?, detalhes: String, userPrincipal: UserPrincipal) {
        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(tipo)
                .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.CIDADAO)
                .codigoRegistroAfetado(cidadaoId)
                .detalhes(detalhes)
                .build(),
            userPrincipal,
        )
    }
}
