/*
 * Delegates the print to OldPecService, then records it with ImpressaoAtendimentoAuditor, and
 * returns the bytes unchanged.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoPreNatalDto
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.auditor.ImpressaoAtendimentoAuditor
import br.ufsc.bridge.pec.backend.module.oldpec.service.OldPecService
import br.ufsc.bridge.report.exception.JasperReportException
import org.springframework.stereotype.Service
import java.util.concurrent.ExecutionException

/**
 * The print of the pre-natal follow-up, made by the legacy host program; audited once made.
 */
@Service
class ImpressaoAcompanhamentoPreNatalService(
    private val oldPecService: OldPecService,
    private val impressaoAtendimentoAuditor: ImpressaoAtendimentoAuditor,
) {

    /**
     * The declared exceptions from the print propagate to the caller.
     */
    @Throws(JasperReportException::class, ExecutionException::class, InterruptedException::class)
    fun imprimirAcompanhamentoPreNatal(dto: ImpressaoAcompanhamentoPreNatalDto): ByteArray {
        // Printing comes first, so a print that throws is never audited.
        val impressao = oldPecService.imprimirAcompanhamentoPreNatal(dto)
        // userPrincipal must be set; a null value throws here, after the print was already
        // produced.
        impressaoAtendimentoAuditor.auditAcompanhamentoPreNatal(dto.atendimentoId, dto.prontuarioId, dto.userPrincipal!!)
        return impressao
    }
}
