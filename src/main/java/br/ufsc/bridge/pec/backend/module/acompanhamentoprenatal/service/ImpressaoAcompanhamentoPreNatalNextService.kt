/*
 * Generates the prenatal follow-up print as PDF bytes. It assembles the print data, records an
 * audit entry for the appointment and record, and only then renders the report.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.gov.bradebex.esus.model.res.prenatal.PreNatal
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoPreNatalInput
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.generator.AcompanhamentoPreNatalNextPdfGenerator
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.auditor.ImpressaoAtendimentoAuditor
import br.ufsc.bridge.report.exception.JasperReportException
import java.util.concurrent.ExecutionException
import org.springframework.stereotype.Service

/**
 * Serviço responsável por gerar o PDF da impressão de acompanhamento pré-natal.
 */
@Service
class ImpressaoAcompanhamentoPreNatalNextService(
    private val dadosService: ImpressaoAcompanhamentoPreNatalDadosService,
    private val pdfGenerator: AcompanhamentoPreNatalNextPdfGenerator,
    private val impressaoAtendimentoAuditor: ImpressaoAtendimentoAuditor,
) {
    /**
     * Monta os dados, registra a auditoria e gera o PDF da impressão de acompanhamento pré-natal.
     */
    @Throws(JasperReportException::class, ExecutionException::class, InterruptedException::class)
    fun imprimirAcompanhamentoPreNatal(
        input: ImpressaoAcompanhamentoPreNatalInput,
        userPrincipal: UserPrincipal,
        preNatalAtivo: PreNatal,
    ): ByteArray {
        // If data assembly throws, the audit call below is never reached.
        val dtoImpressao = dadosService.getDados(input, userPrincipal, preNatalAtivo)
        // The audit runs before rendering, so a failure inside `generate` still leaves an audit
        // entry for this print.
        impressaoAtendimentoAuditor.auditAcompanhamentoPreNatal(
            input.atendimentoId,
            input.prontuarioId,
            userPrincipal,
        )
        // Any `JasperReportException`, `ExecutionException` or `InterruptedException` from the
        // generator propagates to the caller.
        return pdfGenerator.generate(dtoImpressao, userPrincipal)
    }
}
