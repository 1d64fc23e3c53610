/*
 * Builds an atestado PDF from a recent input by filling one dto and rendering it through the
 * cached Jasper generator. isDigital picks the report layout. The header and footer come from the
 * query run with the user's lotacaoSupervisoraOrLotacaoId.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.InfoLotacaoCabecalhoFooterImpressaoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model.AtestadoImpressaoDto
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model.AtestadoRecenteImpressaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model.TipoAtestadoEnum
import br.ufsc.bridge.pec.backend.report.repository.JasperCacheGenerator
import br.ufsc.bridge.report.JasperGeneratorBuilder
import org.springframework.stereotype.Component

/**
 * Both layouts sit in the same directory, and isDigital alone chooses between them.
 */
private const val ATESTADO_JASPER_PATH = "/jasper/atestado/atestado"
private const val ATESTADO_DIGITAL_JASPER_PATH = "/jasper/atestado/atestado_digital"

/**
 * The PDF of an atestado: its title (by kind) and text, under the header of the logged-in professional's lotação. The
 * digital one uses the layout with the digital signature box; a maternity leave leaves room for the citizen's signature.
 */
@Component
class AtestadoPdfGenerator(
    private val jasperCacheGenerator: JasperCacheGenerator,
    private val infoLotacaoCabecalhoFooterImpressaoQuery: InfoLotacaoCabecalhoFooterImpressaoQuery,
) {

    fun gerarAtestadoRecente(input: AtestadoRecenteImpressaoInput, userPrincipal: UserPrincipal, isDigital: Boolean): ByteArray {
        // Only a maternity leave shows the citizen signature; blank and standard atestados both
        // carry the title "Atestado".
        val dto = AtestadoImpressaoDto(
            titulo = input.tipo.titulo,
            texto = input.descricao,
            mostrarAssinaturaCidadao = input.tipo == TipoAtestadoEnum.LICENCA_MATERNIDADE,
        )
        // The report title is the kind's title in upper case, for example LICENÇA MATERNIDADE, and
        // the single dto is the only data row.
        val builder = JasperGeneratorBuilder
            .create(if (isDigital) ATESTADO_DIGITAL_JASPER_PATH else ATESTADO_JASPER_PATH)
            .titulo(dto.titulo.uppercase())
            .data(listOf(dto))
            .filter(infoLotacaoCabecalhoFooterImpressaoQuery.execute(userPrincipal.lotacaoSupervisoraOrLotacaoId))
        return jasperCacheGenerator.generate(builder)
    }
}
