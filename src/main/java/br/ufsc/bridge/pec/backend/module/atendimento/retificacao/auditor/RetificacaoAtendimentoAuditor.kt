/*
 * Builds and records the audit event for a rectified individual attendance, comparing the new
 * input against the inactive professional attendance it replaces. `audit` loads that inactive
 * record, resolves its attendance type and description, and gets a header builder from the shared
 * rectification auditor. It then assembles the details text in a fixed order: common detail
 * header, then added, edited and removed fields, then the common footer. The finished event goes
 * to `AuditoriaService` with the acting user. The per-section text comes from the SOAP and
 * measurement auditors, each queried once per field status.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.retificacao.auditor

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoBuilder
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaFieldStatusEnum
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput
import br.ufsc.bridge.pec.backend.module.atendimento.auditor.AuditoriaAtendimentoUtils
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalService
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.auditor.FinalizacaoAtendimentoAuditor
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.auditor.ObjetivoAuditor
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.auditor.PlanoAuditor
import br.ufsc.bridge.pec.backend.module.atendimento.soap.subjetivo.auditor.SubjetivoAuditor
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.backend.module.medicao.auditor.MedicoesAnterioresAuditor
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEvento
import java.time.Instant
import org.springframework.stereotype.Component

@Component
class RetificacaoAtendimentoAuditor(
    private val atendimentoProfissionalService: AtendimentoProfissionalService,
    private val auditoriaService: AuditoriaService,
    private val retificacaoAtendimentoCommonAuditor: RetificacaoAtendimentoCommonAuditor,
    private val subjetivoAuditor: SubjetivoAuditor,
    private val finalizacaoAtendimentoAuditor: FinalizacaoAtendimentoAuditor,
    private val planoAuditor: PlanoAuditor,
    private val objetivoAuditor: ObjetivoAuditor,
    private val medicoesAnterioresAuditor: MedicoesAnterioresAuditor,
) {
    /**
     * Returns whatever `AuditoriaService.audit` produces for the built event. `assinaturaId`
     * defaults to null and is only forwarded to the footer.
     */
    fun audit(
        atendimentoProfissionalInativoId: Long,
        atendimentoProfissionalRetificadoId: Long,
        input: AtendimentoIndividualInput,
        dataRetificacao: Instant,
        userPrincipal: UserPrincipal,
        assinaturaId: Long? = null,
    ): AuditoriaEvento {
        val atendimentoProfissionalInativo =
            atendimentoProfissionalService.getById(atendimentoProfissionalInativoId)
        val atendimentoProfissionalInativoUuid = atendimentoProfissionalInativo.uuid
        // `getById` can return null for an unmapped type id. `error` then throws
        // `IllegalStateException` before any builder is created.
        val tipoAtendimento =
            TipoAtendimentoProfissionalEnum.getById(
                atendimentoProfissionalInativo.tipoAtendimentoProfissional.id,
            ) ?: error("Required value was null.")
        val descricaoTipoAtendimento =
            AuditoriaAtendimentoUtils.getDescricaoTipoAtendimentoAuditoria(
                tipoAtendimento,
            )
        // The `!!` throws `NullPointerException` when the inactive record has no uuid, so the
        // header always identifies the replaced attendance by uuid.
        val auditoriaBuilder =
            retificacaoAtendimentoCommonAuditor.getBuilderRetificacaoCabecalho(
                atendimentoProfissionalInativoUuid!!,
            )

        val detalhesHeaderBuilder =
            retificacaoAtendimentoCommonAuditor.getBuilderRetificacaoDetalhes(
                descricaoTipoAtendimento,
                atendimentoProfissionalRetificadoId,
            )

        // Appends the three status sections after the common detail header. Because of the
        // chaining order, they appear before the footer in the final text.
        val detalhesMainBuilder =
            detalhesHeaderBuilder
                .addDetalhes(input, atendimentoProfissionalInativoId)

        // The footer receives both attendance ids, the resolved type and description, the inactive
        // entity, the rectification instant and the optional signature id. It extends the builder
        // that already holds the header and the three sections.
        val detalhesFooterBuilder =
            retificacaoAtendimentoCommonAuditor.appendDetalhesFooterToBuilder(
                builder = detalhesMainBuilder,
                imprimirAtendimento = input.imprimirAtendimento,
                atendimentoProfissionalRetificadoId,
                tipoAtendimento,
                descricaoTipoAtendimento,
                atendimentoProfissionalInativo,
                dataRetificacao,
                assinaturaId,
            )

        return auditoriaService.audit(
            auditoriaBuilder.detalhes {
                detalhesFooterBuilder
            }.build(),
            userPrincipal,
        )
    }

    /**
     * Each call uses a fresh builder and queries five sections in a fixed order (Subjetivo,
     * Objetivo, Plano, Finalização, Registro anterior). Every section auditor receives the same
     * inactive attendance id and `fieldStatus`, so the text covers only changes of that one
     * status. `addDetalhes` treats an empty result as "no changes of this status".
     */
    private fun getDescricaoRetificacoes(
        alteracoes: AtendimentoIndividualInput,
        atendimentoProfissionalInativoId: Long,
        fieldStatus: AuditoriaFieldStatusEnum,
    ): String =
        DetalhesAuditoriaEventoBuilder()
            .appendFieldListLine(
                "Subjetivo",
            ) {
                subjetivoAuditor.getFieldListBuilder(
                    alteracoes.subjetivo,
                    atendimentoProfissionalInativoId,
                    fieldStatus,
                )
            }.appendFieldListLine(
                "Objetivo",
            ) {
                // Unlike the other section calls, this one passes the id and status by name. The
                // values are the same as in the other calls.
                objetivoAuditor.getFieldListBuilder(
                    alteracoes.objetivo,
                    atendimentoProfissionalId = atendimentoProfissionalInativoId,
                    fieldStatus = fieldStatus,
                )
            }.appendFieldListLine(
                "Plano",
            ) {
                planoAuditor.getFieldListBuilder(
                    alteracoes.plano,
                    atendimentoProfissionalInativoId,
                    fieldStatus,
                )
            }.appendFieldListLine(
                "Finalização do atendimento",
            ) {
                finalizacaoAtendimentoAuditor.getFieldListBuilder(
                    alteracoes.finalizacao,
                    atendimentoProfissionalInativoId,
                    fieldStatus,
                )
            }.appendFieldListLine(
                "Registro anterior",
            ) {
                // Measurements from earlier records are listed under the "Registro anterior"
                // heading.
                medicoesAnterioresAuditor.getFieldListBuilder(
                    alteracoes.medicoesAnteriores,
                    atendimentoProfissionalInativoId,
                    fieldStatus,
                )
            }.toString()

    /**
     * Runs `getDescricaoRetificacoes` three times, once each for ADICIONADO, EDITADO and REMOVIDO.
     * Each section auditor is therefore consulted three times per rectification.
     */
    private fun DetalhesAuditoriaEventoBuilder.addDetalhes(
        input: AtendimentoIndividualInput,
        atendimentoProfissionalInativoId: Long,
    ): DetalhesAuditoriaEventoBuilder {
        val camposAdicionados =
            getDescricaoRetificacoes(input, atendimentoProfissionalInativoId, AuditoriaFieldStatusEnum.ADICIONADO)

        val camposEditados =
            getDescricaoRetificacoes(input, atendimentoProfissionalInativoId, AuditoriaFieldStatusEnum.EDITADO)

        val camposRemovidos =
            getDescricaoRetificacoes(input, atendimentoProfissionalInativoId, AuditoriaFieldStatusEnum.REMOVIDO)

        // Each heading is followed by its section text or, when that text is empty, a fixed
        // "nothing added/edited/removed" sentence. For example, a rectification that only edits
        // Plano shows the "Nenhum registro adicionado" and "Nenhum registro removido" fallbacks
        // around the edited list. The final cast narrows the chained result back to
        // `DetalhesAuditoriaEventoBuilder` for the caller.
        return this
            .appendLine("CAMPOS ADICIONADOS")
            .appendLine(
                camposAdicionados.ifEmpty { "Nenhum registro adicionado durante a retificação\n" },
            )
            .appendLine("CAMPOS EDITADOS")
            .appendLine(
                camposEditados.ifEmpty { "Nenhum registro editado durante a retificação\n" },
            )
            .appendLine("CAMPOS REMOVIDOS")
            .appendLine(
                camposRemovidos.ifEmpty { "Nenhum registro removido durante a retificação\n" },
            ) as DetalhesAuditoriaEventoBuilder
    }
}
