/*
 * Renders the prenatal follow-up PDF from one print DTO. The DTO is wrapped as the template's
 * data, the report title is set, and a header and footer filter is fetched for the user. The
 * caching generator then renders the result and returns the bytes.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.generator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.constants.ImpressaoAcompanhamentoPreNatalConstants
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.AcompanhamentoPreNatalImpressaoDto
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.InfoLotacaoCabecalhoFooterImpressaoQuery
import br.ufsc.bridge.pec.backend.report.repository.JasperCacheGenerator
import br.ufsc.bridge.report.JasperGeneratorBuilder
import br.ufsc.bridge.report.exception.JasperReportException
import org.springframework.stereotype.Service

@Service
class AcompanhamentoPreNatalNextPdfGenerator(
    private val jasperCacheGenerator: JasperCacheGenerator,
    private val infoLotacaoCabecalhoFooterImpressaoQuery: InfoLotacaoCabecalhoFooterImpressaoQuery
) {
    /**
     * Report failures are not caught here and reach the caller as JasperReportException.
     */
    @Throws(JasperReportException::class)
    fun generate(dtoImpressao: AcompanhamentoPreNatalImpressaoDto, userPrincipal: UserPrincipal): ByteArray {
        val builder = JasperGeneratorBuilder
            .create(ImpressaoAcompanhamentoPreNatalConstants.REPORT_PATH_NEXT)
            .data(listOf(dtoImpressao))
            .titulo(ImpressaoAcompanhamentoPreNatalConstants.REPORT_TITLE)
            .filter(infoLotacaoCabecalhoFooterImpressaoQuery.execute(userPrincipal.getLotacaoSupervisoraOrLotacaoId()))

        return jasperCacheGenerator.generate(builder)
    }
}
