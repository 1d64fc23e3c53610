/*
 * Builds the printable record of an initial listening or pre-attendance and renders it through a
 * Jasper template. The public entry point first assembles the data and then picks the report title
 * from it. To assemble the data, three queries keyed by the same professional attendance id are
 * run: the main record, its measurements and its procedures. Their results are merged into a
 * single print DTO. The report header comes from a separate query on the user's lotação, and
 * rendering goes through the shared Jasper cache generator.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.generator

import br.gov.bradebex.esus.enums.ClassificacaoRiscoDbEnum
import br.gov.bradebex.esus.user.prontuario.evolucaosoap.historico.HistoricoMedicaoDto
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.ConselhoClasseUtils
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.common.util.ImpressaoUtils
import br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.command.EscutaInicialImpressaoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.model.EscutaInicialImpressaoDto
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.InfoLotacaoCabecalhoFooterImpressaoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.common.CiapCidUtils
import br.ufsc.bridge.pec.backend.module.medicao.command.HistoricoMedicaoDtoQuery
import br.ufsc.bridge.pec.backend.module.procedimento.command.HistoricoProcedimentoDtoQuery
import br.ufsc.bridge.pec.backend.report.ConselhoClasseImpressaoDto
import br.ufsc.bridge.pec.backend.report.repository.JasperCacheGenerator
import br.ufsc.bridge.pec.model.atendimento.LocalAtendimentoEnum
import br.ufsc.bridge.report.JasperGeneratorBuilder

import org.springframework.stereotype.Service

/**
 * Jasper template location shared by every report this generator builds.
 */
private const val ESCUTA_INICIAL_JASPER_PATH = "/jasper/historico/escuta_inicial"

@Service
class EscutaInicialPdfGenerator(
    private val jasperCacheGenerator: JasperCacheGenerator,
    private val infoLotacaoCabecalhoFooterImpressaoQuery: InfoLotacaoCabecalhoFooterImpressaoQuery,
    private val escutaInicialImpressaoQuery: EscutaInicialImpressaoQuery,
    private val historicoMedicaoDtoQuery: HistoricoMedicaoDtoQuery,
    private val historicoProcedimentoDtoQuery: HistoricoProcedimentoDtoQuery,
) {
    /**
     * Returns the rendered report bytes for one professional attendance, using the caller's
     * lotação for the header data.
     */
    fun generate(
        atendProfId: Long,
        userPrincipal: UserPrincipal,
    ): ByteArray {
        // Data must be loaded before the title because the title depends on its preAtendimento
        // flag.
        val dadosImpressao = getDadosImpressaoEscutaInicial(atendProfId)
        val title = if (dadosImpressao.preAtendimento) "PRÉ-ATENDIMENTO" else "ESCUTA INICIAL"

        // Header and footer data come from lotacaoSupervisoraOrLotacaoId, not from the attendance
        // record.
        val cabecalho = infoLotacaoCabecalhoFooterImpressaoQuery.execute(userPrincipal.lotacaoSupervisoraOrLotacaoId)

        // The DTO is wrapped in a one-element list, so the template receives exactly one record.
        val generator =
            JasperGeneratorBuilder
                .create(ESCUTA_INICIAL_JASPER_PATH)
                .titulo(title)
                .data(listOf(dadosImpressao))
                .filter(cabecalho)

        // Building and rendering are handed to the shared cache generator, which returns the final
        // bytes.
        return jasperCacheGenerator.generate(generator)
    }

    /**
     * Maps the main attendance row, measurements and procedures into one print DTO, formatting
     * dates, age, CPF/CNS, CIAP, risk class and council text on the way.
     */
    internal fun getDadosImpressaoEscutaInicial(atendProfId: Long): EscutaInicialImpressaoDto {
        val escutaInicial = escutaInicialImpressaoQuery.execute(atendProfId)
        // Falls back to a single empty entry when there are no measurements
        val medicoes = historicoMedicaoDtoQuery.execute(atendProfId).takeIf { it.isNotEmpty() } ?: setOf(HistoricoMedicaoDto())
        val procedimentos = historicoProcedimentoDtoQuery.execute(atendProfId)

        // The council number, acronym and state are grouped here only so that they can be
        // formatted into a single string below.
        val conselhoClasseImpressaoDto =
            ConselhoClasseImpressaoDto(
                escutaInicial.conselhoClasseNumero,
                escutaInicial.conselhoClasseSigla,
                escutaInicial.conselhoClasseUfSigla,
            )

        // preAtendimento is true only when agendadoId is non-null, and localAtendimento stays null
        // when the id matches no LocalAtendimentoEnum entry.
        return EscutaInicialImpressaoDto(
            cidadaoNome = escutaInicial.cidadaoNome,
            cpfCns =
                ImpressaoUtils.formatCpfCnsCidadao(
                    cpf = escutaInicial.cidadaoCpf,
                    cns = escutaInicial.cidadaoCns,
                ),
            nomeMae = escutaInicial.cidadaoNomeMae,
            dataNascimento = DateUtils.parseDate(escutaInicial.cidadaoDataNascimento),
            idade =
                DateUtils.getIdadePorExtenso(
                    escutaInicial.cidadaoDataNascimento,
                    DateUtils.asDate(escutaInicial.dataAtendimento),
                ),
            profissional = escutaInicial.profissionalNome,
            cbo = escutaInicial.cboNome,
            ciap = CiapCidUtils.formatCiap(escutaInicial.ciapCodigo, escutaInicial.ciapDescricao),
            atendimento = escutaInicial.descricao,
            classificacao = ImpressaoUtils.formatClassificacaoRisco(ClassificacaoRiscoDbEnum.getById(escutaInicial.classificacaoRiscoId)),
            localAtendimento = LocalAtendimentoEnum.getEnumById(escutaInicial.localAtendimentoId)?.descricao,
            unidadeSaude = escutaInicial.unidadeSaudeNome,
            cnes = escutaInicial.cnes,
            dataAtendimento = DateUtils.getDataPorExtensoComHorario(escutaInicial.dataAtendimento),
            conselhoClasseFormatado = ConselhoClasseUtils.getConselhoClasseFormatado(conselhoClasseImpressaoDto),
            medicoes = medicoes,
            procedimentos = procedimentos,
            preAtendimento = escutaInicial.agendadoId != null,
        )
    }
}
