/*
 * Builds CSV exports of the territory monitoring report, either for one microarea's filtered
 * properties or for a chosen set of properties marked for visits. The two public entry points hand
 * lambdas to gerarCsv. It records a temporary file as processing, loads the print header and
 * report rows, builds the bytes, stores them as ready, publishes them on a subscription topic and
 * then runs an audit. buildCsv fixes the layout: header parameters, filter lines, one
 * column-header row, then body rows. Each build* helper appends cells with separators, so header
 * and body must keep the same 21 columns. Any failure marks the file as an error, publishes empty
 * content and rethrows as HttpBadRequest.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.model.SimNaoEnum
import br.ufsc.bridge.pec.backend.integration.ReportWriteableCsv
import br.ufsc.bridge.pec.backend.module.arquivo.model.ArquivoTemporarioDto
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.InfoLotacaoCabecalhoFooterImpressaoQuery
import br.ufsc.bridge.pec.backend.module.equipe.command.EquipeAtivaByIneAndCnesQuery
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoBasicoDto
import br.ufsc.bridge.pec.backend.module.oldpec.service.OldPecService
import br.ufsc.bridge.pec.backend.module.territorio.model.AnimaisImovelInput
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.auditor.VisualizacaoTerritorialCsvGeneratorAuditor
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.auditor.VisualizacaoTerritorialVisitasCsvGeneratorAuditor
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command.RelatorioTerritorioMicroareaQuery
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.FaixaEtaria
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.RelatorioImovelTerritorioDto
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TerritorioMicroareaQueryInput
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.subscription.ExportarCsvTerritorioPublisher
import br.ufsc.bridge.pec.backend.report.HeaderImpressaoFilterDto
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.parseNullable
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioFormatoEnum
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioIdentificadorEnum
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioStatusEnum
import br.ufsc.bridge.pec.model.cidadao.Escolaridade
import br.ufsc.bridge.pec.model.common.Etnia
import br.ufsc.bridge.pec.model.endereco.TipoLogradouro
import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import org.apache.commons.lang3.BooleanUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Component
import org.springframework.transaction.annotation.Transactional

/**
 * The DAO is used only in applyCustomFilters, to turn ids from the filter input into display
 * names.
 */
@Component
class VisualizacaoTerritorialCsvGenerator(
    private val oldPecService: OldPecService,
    private val infoCabecalhoFooterImpressaoQuery: InfoLotacaoCabecalhoFooterImpressaoQuery,
    private val relatorioTerritorioMicroareaQuery: RelatorioTerritorioMicroareaQuery,
    private val equipeAtivaByIneAndCnesQuery: EquipeAtivaByIneAndCnesQuery,
    private val dao: DAO,
    private val exportarCsvTerritorioPublisher: ExportarCsvTerritorioPublisher,
    private val visualizacaoTerritorialCsvGeneratorAuditor: VisualizacaoTerritorialCsvGeneratorAuditor,
    private val visualizacaoTerritorialVisitasCsvGeneratorAuditor: VisualizacaoTerritorialVisitasCsvGeneratorAuditor,

) {

    /**
     * Used by gerarCsv to log the failure message with its exception before rethrowing.
     */
    private val logger = LoggerFactory.getLogger(VisualizacaoTerritorialCsvGenerator::class.java)

    companion object {
        private val log: Logger = LoggerFactory.getLogger(VisualizacaoTerritorialCsvGenerator::class.java)
    }

    /**
     * Exports one microarea's properties using the filters in input, which also appear at the top
     * of the CSV. Both the filter section (applyCustomFilters) and the audit dereference
     * input.cnes with !!, so a null cnes fails the export and it ends on the error path.
     */
    @Transactional
    fun gerarCsvTerritorio(input: TerritorioMicroareaQueryInput, userPrincipal: UserPrincipal) {
        // Any value other than LOGRADOURO selects the indigenous address layout, including a null
        // tipoEndereco.
        val isEnderecoIndigena = input.tipoEndereco != TipoEnderecoEnum.LOGRADOURO

        // The success message embeds the microarea, e.g. microarea "03" gives
        // "relatorio-territorio-microarea-03".
        gerarCsv(
            userPrincipal = userPrincipal,
            carregarDados = {
                relatorioTerritorioMicroareaQuery.execute(input, isEnderecoIndigena)
            },
            construirCsv = { dadosCabecalho, dadosTerritorio ->
                buildCsv(dadosCabecalho, dadosTerritorio, input, isEnderecoIndigena)
            },
            mensagens = CsvMensagens(
                sucesso = "relatorio-territorio-microarea-${input.microarea}",
                erro = "Erro inesperado ao gerar o csv do acompanhamento do território"
            ),
            aoFinalizar = {
                visualizacaoTerritorialCsvGeneratorAuditor.audit(
                    cnes = input.cnes!!,
                    ine = input.ine,
                    microarea = input.microarea,
                    userPrincipal = userPrincipal
                )
            }
        )
    }

    /**
     * Exports the given property ids under the default logradouro layout, since isEnderecoIndigena
     * is not passed. Instead of query filters, the CSV carries a single fixed filter line. Its own
     * file identifier and topic keep it apart from the microarea export.
     */
    @Transactional
    fun gerarCsvTerritorioVisitas(imoveisIds: Set<Long>, userPrincipal: UserPrincipal) {
        gerarCsv(
            userPrincipal = userPrincipal,
            arquivoIdentificador = ArquivoTemporarioIdentificadorEnum.RELATORIO_ACOMPANHAMENTO_TERRITORIO_VISITAS,
            carregarDados = { relatorioTerritorioMicroareaQuery.executeByImovelIds(imoveisIds) },
            construirCsv = { dadosCabecalho, dadosTerritorio ->
                buildCsv(
                    dadosCabecalho = dadosCabecalho,
                    dadosTerritorio = dadosTerritorio,
                    filtrosAdicionais = { csvWriter ->
                        csvWriter.customFilter("Imóveis marcados para visita", "Sim")
                    },
                )
            },
            mensagens = CsvMensagens(
                sucesso = "relatorio-territorio-visitas",
                erro = "Erro inesperado ao gerar o csv dos imóveis marcados para visita"
            ),
            topico = "gerarCsvTerritorioVisitas",
            aoFinalizar = {
                visualizacaoTerritorialVisitasCsvGeneratorAuditor.audit(
                    userPrincipal = userPrincipal
                )
            }
        )
    }

    /**
     * Shared pipeline for both exports; the default identifier and topic are those of the
     * microarea export. The file is saved as processing before the try, so any later failure has a
     * record to mark as ERRO. A failure in saveArquivoAsProcessando itself escapes without any
     * publish.
     */
    private fun gerarCsv(
        userPrincipal: UserPrincipal,
        arquivoIdentificador: ArquivoTemporarioIdentificadorEnum = ArquivoTemporarioIdentificadorEnum.RELATORIO_ACOMPANHAMENTO_TERRITORIO_MICROAREA,
        carregarDados: () -> List<RelatorioImovelTerritorioDto>,
        construirCsv: (
            dadosCabecalho: HeaderImpressaoFilterDto,
            dadosTerritorio: List<RelatorioImovelTerritorioDto>,
        ) -> ByteArray,
        mensagens: CsvMensagens,
        topico: String = "gerarCsvTerritorio",
        aoFinalizar: () -> Unit = {},
    ) {
        // userId may be null here; it is only asserted non-null (!!) when publishing.
        val userId = userPrincipal.usuario.id
        val arquivo = oldPecService.saveArquivoAsProcessando(
            userId,
            arquivoIdentificador,
            ArquivoTemporarioFormatoEnum.CSV
        )

        try {
            // A null header result fails the !! below and is handled by the catch like any other
            // error.
            val dadosCabecalho = infoCabecalhoFooterImpressaoQuery.execute(
                userPrincipal.getLotacaoSupervisoraOrLotacaoId()
            )

            val dadosTerritorio = carregarDados()
            // Rows are loaded before building, so a query failure never reaches the writer.
            val arquivoCsv = construirCsv(dadosCabecalho!!, dadosTerritorio)

            // The status becomes PRONTO only after the whole byte array has been built.
            oldPecService.updateArquivoAndStatus(arquivo.id, arquivoCsv, ArquivoTemporarioStatusEnum.PRONTO)
            // The full file content travels in the message as a list of bytes, together with the
            // success message; topico chooses which subscription receives it.
            exportarCsvTerritorioPublisher.publish(
                userId = userId!!,
                algaFileDto = ArquivoTemporarioDto(number = arquivoCsv.toList(), formato = ArquivoTemporarioFormatoEnum.CSV, message = mensagens.sucesso),
                topico
            )

            // The audit runs inside the try, after the file is already PRONTO and published. If it
            // throws, the catch still runs, sets the status to ERRO and publishes a second, empty
            // message.
            aoFinalizar()

        } catch (error: Exception) {
            // Subscribers learn of the failure from a message whose content (number) is null. The
            // error is then logged and rethrown with the original exception's message.
            oldPecService.updateArquivoStatus(arquivo, ArquivoTemporarioStatusEnum.ERRO)
            exportarCsvTerritorioPublisher.publish(
                userId = userId!!,
                algaFileDto = ArquivoTemporarioDto(number = null, formato = ArquivoTemporarioFormatoEnum.CSV),
                topico
            )
            logger.error(mensagens.erro, error)
            throw HttpBadRequest(error.message)
        }
    }

    /**
     * Writes the CSV in a fixed order. The writer is created from the header parameters, filter
     * lines are registered, build() is called, and only then are the column header and rows
     * appended. isEnderecoIndigena must match the rows' data, because the same flag picks both the
     * header layout and the address cells in buildBody.
     */
    internal fun buildCsv(
        dadosCabecalho: HeaderImpressaoFilterDto,
        dadosTerritorio: List<RelatorioImovelTerritorioDto>,
        filtros: TerritorioMicroareaQueryInput? = null,
        isEnderecoIndigena: Boolean = false,
        filtrosAdicionais: ((ReportWriteableCsv) -> Unit)? = null,
    ): ByteArray {

        val parametros: Map<String, String?> = getParametrosFromCabecalho(dadosCabecalho)
        val reportWriterCsv: ReportWriteableCsv = oldPecService.reportWriterCsv(parametros)!!

        // filtros is null on the visits path, so no query filter lines are written there.
        filtros?.let { applyCustomFilters(reportWriterCsv, it) }
        filtrosAdicionais?.invoke(reportWriterCsv)

        reportWriterCsv.build()

        // Both layouts give 7 address columns before the 14 shared ones, so every data row must
        // have 21 cells.
        if (isEnderecoIndigena) {
            buildHeaderSaudeIndigena(reportWriterCsv)
        } else {
            buildHeaderLogradouro(reportWriterCsv)
        }
        buildBody(reportWriterCsv, dadosTerritorio, isEnderecoIndigena)

        return reportWriterCsv.toByteArray()
    }

    /**
     * Writes one row per citizen for properties with families. A property without families gets a
     * single placeholder row instead. The run branch handles the case where isNotEmpty yields
     * null.
     */
    internal fun buildBody(reportWriterCsv: ReportWriteableCsv, resultContent: List<RelatorioImovelTerritorioDto>, isEnderecoIndigena: Boolean) {
        for (imovel in resultContent) {
            isNotEmpty(imovel.familias) { familias ->
                for (familia in familias) {
                    // The first citizen of each family is treated as its responsible person; a
                    // family with an empty citizen list makes first() throw.
                    val responsavel = familia.cidadaos.first()
                    // Each row repeats the address. Its cells are 8 for address and property type,
                    // 8 for the citizen, 4 institutional and 1 inconsistency, which is 21 and
                    // matches the header.
                    for (cidadao in familia.cidadaos) {
                        buildEndereco(reportWriterCsv, imovel, isEnderecoIndigena)
                        buildCidadao(reportWriterCsv, cidadao, responsavel)
                        buildDadosInstitucionais(reportWriterCsv, imovel)
                        buildInconsistencia(reportWriterCsv, imovel)
                        reportWriterCsv.newLine()
                    }
                }
                // A blank line closes each property's group of families.
                reportWriterCsv.newLine()
            } ?: run {
                // Placeholder row: 8 address cells, then the refusal text or "-" in the
                // citizen-name column. Seven more "-" fill SEXO through NOME DO RESPONSÁVEL
                // FAMILIAR, and the 4 institutional cells plus 1 inconsistency cell follow, 21
                // cells in all.
                buildEndereco(reportWriterCsv, imovel, isEnderecoIndigena)
                when {
                    imovel.statusRecusaCadastro -> reportWriterCsv.append("O CADASTRO DO IMÓVEL FOI RECUSADO")
                    else -> reportWriterCsv.append("-")
                }

                repeat(7) {
                    reportWriterCsv.separator()
                    reportWriterCsv.append("-")
                }

                // Separator before the institutional block, because buildDadosInstitucionais does
                // not start with one.
                reportWriterCsv.separator()
                buildDadosInstitucionais(reportWriterCsv, imovel)
                buildInconsistencia(reportWriterCsv, imovel)
                reportWriterCsv.newLine()
                // The second newLine leaves the same blank line after the property that the family
                // branch writes.
                reportWriterCsv.newLine()
            }
        }
    }

    /**
     * Column header for the indigenous layout: 7 address columns ending with a separator, then the
     * shared columns. Its cells must stay in the order buildEnderecoSaudeIndigena writes them.
     */
    internal fun buildHeaderSaudeIndigena(reportWriterCsv: ReportWriteableCsv) {
        reportWriterCsv.newLine()
        reportWriterCsv.append("TIPO DE ENDEREÇO")
        reportWriterCsv.separator()
        reportWriterCsv.append("DSEI")
        reportWriterCsv.separator()
        reportWriterCsv.append("POLO BASE")
        reportWriterCsv.separator()
        reportWriterCsv.append("ALDEIA")
        reportWriterCsv.separator()
        reportWriterCsv.append("UF ALDEIA")
        reportWriterCsv.separator()
        reportWriterCsv.append("MUNICÍPIO ALDEIA")
        reportWriterCsv.separator()
        reportWriterCsv.append("NÚMERO")
        reportWriterCsv.separator()
        buildHeaderBase(reportWriterCsv)
    }

    /**
     * Column header for the street-address layout, in the same order buildEnderecoLogradouro
     * writes its 7 cells.
     */
    internal fun buildHeaderLogradouro(reportWriterCsv: ReportWriteableCsv) {
        reportWriterCsv.newLine()
        reportWriterCsv.append("TIPO DE LOGRADOURO")
        reportWriterCsv.separator()
        reportWriterCsv.append("LOGRADOURO")
        reportWriterCsv.separator()
        reportWriterCsv.append("NÚMERO")
        reportWriterCsv.separator()
        reportWriterCsv.append("CEP")
        reportWriterCsv.separator()
        reportWriterCsv.append("BAIRRO")
        reportWriterCsv.separator()
        reportWriterCsv.append("COMPLEMENTO")
        reportWriterCsv.separator()
        reportWriterCsv.append("PONTO DE REFERÊNCIA")
        reportWriterCsv.separator()
        buildHeaderBase(reportWriterCsv)
    }

    /**
     * The 14 shared columns; the last one has no trailing separator, matching buildInconsistencia,
     * which writes its own leading separator. The two newLines end the header and leave a blank
     * line before the first row.
     */
    internal fun buildHeaderBase(reportWriterCsv: ReportWriteableCsv) {
        reportWriterCsv.append("TIPO DE IMÓVEL")
        reportWriterCsv.separator()
        reportWriterCsv.append("NOME CIDADÃO")
        reportWriterCsv.separator()
        reportWriterCsv.append("SEXO")
        reportWriterCsv.separator()
        reportWriterCsv.append("DATA DE NASCIMENTO")
        reportWriterCsv.separator()
        reportWriterCsv.append("CPF")
        reportWriterCsv.separator()
        reportWriterCsv.append("CNS")
        reportWriterCsv.separator()
        reportWriterCsv.append("É O RESPONSÁVEL FAMILIAR?")
        reportWriterCsv.separator()
        reportWriterCsv.append("CPF/CNS RESPONSÁVEL FAMILIAR")
        reportWriterCsv.separator()
        reportWriterCsv.append("NOME DO RESPONSÁVEL FAMILIAR")
        reportWriterCsv.separator()
        reportWriterCsv.append("NOME DA INSTITUIÇÃO DE PERMANÊNCIA")
        reportWriterCsv.separator()
        reportWriterCsv.append("OUTROS PROFISSIONAIS DE SAÚDE VINCULADOS?")
        reportWriterCsv.separator()
        reportWriterCsv.append("NOME DO RESPONSÁVEL TÉCNICO")
        reportWriterCsv.separator()
        reportWriterCsv.append("CNS DO RESPONSÁVEL TÉCNICO")
        reportWriterCsv.separator()
        reportWriterCsv.append("POSSUI INCONSISTÊNCIA?")
        reportWriterCsv.newLine()
        reportWriterCsv.newLine()
    }

    /**
     * Writes 4 cells with separators only between them, so the caller or buildInconsistencia
     * provides the surrounding separators.
     */
    internal fun buildDadosInstitucionais(reportWriterCsv: ReportWriteableCsv, imovel: RelatorioImovelTerritorioDto) {
        reportWriterCsv.append(parseNullable(imovel.nomeInstituicaoPermanencia))
        reportWriterCsv.separator()
        reportWriterCsv.append(parseNullable(parseBooleanToSimNao(imovel.possuiOutrosProfsVinculados)))
        reportWriterCsv.separator()
        reportWriterCsv.append(parseNullable(imovel.nomeResponsavelTecnico))
        reportWriterCsv.separator()
        // The CNS goes through parseNumericString, so a null value prints "-".
        reportWriterCsv.append(parseNumericString(imovel.cnsResponsavelTecnico))
    }

    /**
     * The separator comes first, so this cell directly follows the institutional block.
     */
    internal fun buildInconsistencia(reportWriterCsv: ReportWriteableCsv, imovel: RelatorioImovelTerritorioDto) {
        reportWriterCsv.separator()
        // A null flag is printed as the answer for false.
        reportWriterCsv.append(parseNullable(parseBooleanToSimNao(imovel.possuiInconsistencia ?: false)))
    }

    /**
     * Both layouts are followed by the property-type cell, giving 8 cells that each end with a
     * separator.
     */
    internal fun buildEndereco(reportWriterCsv: ReportWriteableCsv, domicilio: RelatorioImovelTerritorioDto, isEnderecoIndigena: Boolean) {
        if (isEnderecoIndigena) {
            buildEnderecoSaudeIndigena(reportWriterCsv, domicilio)
        } else {
            buildEnderecoLogradouro(reportWriterCsv, domicilio)
        }
        reportWriterCsv.append(parseNullable(domicilio.tipoImovelDescricao))
        reportWriterCsv.separator()
    }

    internal fun buildEnderecoSaudeIndigena(reportWriterCsv: ReportWriteableCsv, domicilio: RelatorioImovelTerritorioDto) {
        // The indigenous layout requires tipoEndereco; a null value throws here and fails the
        // whole export.
        val tipoEndereco = domicilio.tipoEndereco!!
        reportWriterCsv.append(parseNullable(tipoEndereco.uppercase()))
        reportWriterCsv.separator()
        reportWriterCsv.append(parseNullable(domicilio.dsei))
        reportWriterCsv.separator()
        reportWriterCsv.append(parseNullable(domicilio.poloBase))
        reportWriterCsv.separator()
        reportWriterCsv.append(parseNullable(domicilio.aldeia))
        reportWriterCsv.separator()
        reportWriterCsv.append(parseNullable(domicilio.ufAldeia))
        reportWriterCsv.separator()
        reportWriterCsv.append(parseNullable(domicilio.municipioAldeia))
        reportWriterCsv.separator()
        reportWriterCsv.append(parseNullable(domicilio.numeroResidenciaIndigena))
        reportWriterCsv.separator()
    }

    internal fun buildEnderecoLogradouro(reportWriterCsv: ReportWriteableCsv, domicilio: RelatorioImovelTerritorioDto) {
        reportWriterCsv.append(parseNullable(domicilio.tipoLogradouroNome))
        reportWriterCsv.separator()
        reportWriterCsv.append(parseNullable(domicilio.logradouro))
        reportWriterCsv.separator()
        // A missing house number is written as "S/N".
        reportWriterCsv.append(parserNumero(domicilio.numero))
        reportWriterCsv.separator()
        reportWriterCsv.append(parseNumericString(domicilio.cep))
        reportWriterCsv.separator()
        reportWriterCsv.append(parseNullable(domicilio.bairro))
        reportWriterCsv.separator()
        reportWriterCsv.append(parseNullable(domicilio.complemento))
        reportWriterCsv.separator()
        reportWriterCsv.append(parseNullable(domicilio.pontoReferencia))
        reportWriterCsv.separator()
    }

    /**
     * Writes 8 cells, each ending with a separator. The social name is preferred over the legal
     * name, and both are uppercased. The responsible-person cells are filled from
     * responsavelFamiliar.
     */
    internal fun buildCidadao(reportWriterCsv: ReportWriteableCsv, cidadao: CidadaoBasicoDto, responsavelFamiliar: CidadaoBasicoDto? = null) {
        reportWriterCsv.append(parseNullable(cidadao.nomeSocial?.uppercase() ?: cidadao.nome.uppercase()))
        reportWriterCsv.separator()
        reportWriterCsv.append(parseNullable(cidadao.sexo))
        reportWriterCsv.separator()
        reportWriterCsv.append(parserDate(cidadao.dataNascimento))
        reportWriterCsv.separator()
        reportWriterCsv.append(parseNumericString(cidadao.cpf))
        reportWriterCsv.separator()
        reportWriterCsv.append(parseNumericString(cidadao.cns))
        reportWriterCsv.separator()
        // Being responsible is decided by comparing ids with the family's first citizen.
        reportWriterCsv.append(if (responsavelFamiliar?.id == cidadao.id) "SIM" else "NÃO")
        reportWriterCsv.separator()
        // The responsible person's CPF is preferred and the CNS is used only when the CPF is null;
        // with both null the cell is "-".
        reportWriterCsv.append(parseNumericString(responsavelFamiliar?.cpf ?: responsavelFamiliar?.cns))
        reportWriterCsv.separator()
        reportWriterCsv.append(
            parseNullable(
                responsavelFamiliar?.nomeSocial?.uppercase() ?: responsavelFamiliar?.nome?.uppercase()
            )
        )
        reportWriterCsv.separator()
    }

    /**
     * Header parameters for the writer; TITULO is fixed and the other values come from the header
     * and may be null. toMap returns a read-only copy of the mutable map.
     */
    internal fun getParametrosFromCabecalho(cabecalho: HeaderImpressaoFilterDto) =
        mutableMapOf(
            "ESTADO" to cabecalho.nomeEstado,
            "TITULO" to "Acompanhamento do território",
            "MUNICIPIO" to cabecalho.nomeMunicipio,
            "UNIDADE_SAUDE" to cabecalho.nomeUnidadeSaude,
            "USUARIO" to cabecalho.nomeUsuario
        ).toMap()

    /**
     * Each filter line is written only when its input value is set, in the order of the calls
     * below. isCadastroCompleto and isCadastroRecusado both write under "Situação de cadastro", so
     * both lines can appear. isCadastroRecusado = false passes null as the value, because
     * parseRecusaCadastro maps only true.
     */
    internal fun applyCustomFilters(reportWriterCsv: ReportWriteableCsv, filtros: TerritorioMicroareaQueryInput) {
        // The team label needs a non-null cnes; see parserEquipe for the "Sem Equipe" case.
        reportWriterCsv.customFilter("Equipe responsável", parserEquipe(filtros.cnes!!, filtros.ine))
        reportWriterCsv.customFilter("Microárea", parseNumericString(filtros.microarea))
        filtros.cep?.let { reportWriterCsv.customFilter("Cep", it) }
        filtros.bairro?.let { reportWriterCsv.customFilter("Bairro", it) }
        // The id is turned into its name through the DAO; the other filters here print the input
        // value as given.
        filtros.tipoLogradouroId?.let { reportWriterCsv.customFilter("Tipo de Logradouro", dao.getReference(TipoLogradouro::class.java, it).nome) }
        filtros.logradouro?.let { reportWriterCsv.customFilter("Logradouro", it) }
        filtros.animaisImovel?.let { reportWriterCsv.customFilter("Animais no domícilio", parserAnimaisDomicilioFiltros(it)) }
        filtros.possuiInconsistencia?.let { reportWriterCsv.customFilter("Possui inconsistência", parseBooleanToSimNao(filtros.possuiInconsistencia)) }
        filtros.isCadastroCompleto?.let { reportWriterCsv.customFilter("Situação de cadastro", parseCompletudeCadastro(filtros.isCadastroCompleto)) }
        filtros.isCadastroRecusado?.let { reportWriterCsv.customFilter("Situação de cadastro", parseRecusaCadastro(filtros.isCadastroRecusado))}
        filtros.isImovelVisitadoMenosDeUmMes?.let { reportWriterCsv.customFilter("Visitado a menos de um mês", filtros.isImovelVisitadoMenosDeUmMes) }
        filtros.isCadastroAtualizadoMenosDeUmAno?.let { reportWriterCsv.customFilter("Cadastro atualizado a menos de um ano", filtros.isCadastroAtualizadoMenosDeUmAno) }
        filtros.tipoImovel?.let { reportWriterCsv.customFilter("Tipo de imóvel", filtros.tipoImovel) }

        // Housing filters are written only when condicoesMoradia is present, each under its own
        // label.
        filtros.condicoesMoradia?.let { condicoesMoradia ->
            condicoesMoradia.tipoMaterialParede?.let { reportWriterCsv.customFilter("Material Predominante",  it) }
            condicoesMoradia.tipoAbastecimentoAgua?.let { reportWriterCsv.customFilter("Abastecimento de água",  it) }
            condicoesMoradia.tipoTratamentoAgua?.let { reportWriterCsv.customFilter("Água para consumo",  it) }
            condicoesMoradia.tipoDomicilio?.let { reportWriterCsv.customFilter("Tipo de domicílio",  it) }
            condicoesMoradia.tipoDestinoLixo?.let { reportWriterCsv.customFilter("Tipo de destino de lixo",  it) }
            condicoesMoradia.tipoEscoamentoSanitario?.let { reportWriterCsv.customFilter("Tipo de escoamento de banheiro",  it) }
            condicoesMoradia.tipoSituacaoMoradia?.let { reportWriterCsv.customFilter("Situação de moradia/posse de terra",  it) }
            // Inside let the flag is non-null, so true prints "Sim" and false prints "Não".
            condicoesMoradia.isEnergiaEletricaDisponivel?.let { reportWriterCsv.customFilter("Possui energia elétrica",  if (BooleanUtils.isTrue(it)) "Sim" else "Não") }
            condicoesMoradia.tipoLocalizacao?.let { reportWriterCsv.customFilter("Tipo de localização",  it) }
        }

        // List filters are skipped when empty (takeIf) and otherwise joined with ", ", e.g. two
        // age ranges give one line with both labels.
        filtros.cidadaoInput?.let { cidadao ->
            cidadao.faixaEtaria?.takeIf { it.isNotEmpty() }?.let { faixas ->
                reportWriterCsv.customFilter(
                    "Faixa etária",
                    faixas.joinToString(", ") { parserFaixaEtaria(it) }
                )
            }
            cidadao.isCadastroAtualizadoMenosDeUmAno?.let { reportWriterCsv.customFilter("Cadastro individual atualizado a menos de um ano",  it) }
            cidadao.isCadastroRecusado?.let { reportWriterCsv.customFilter("Atualização do cadastro individual recusada",  it) }
            cidadao.sexo?.let { reportWriterCsv.customFilter("Sexo", it.descricao) }
            cidadao.racaCor?.takeIf { it.isNotEmpty() }?.let { racas ->
                reportWriterCsv.customFilter(
                    "Raça/cor",
                    racas.joinToString(", ") { it.descricao }
                )
            }
            cidadao.etniaId?.let { reportWriterCsv.customFilter("Etnia", dao.getReference(Etnia::class.java, it).nome) }
            cidadao.identidadeGenero?.takeIf { it.isNotEmpty() }?.let { identidades ->
                reportWriterCsv.customFilter(
                    "Identidade de gênero",
                    identidades.joinToString(", ") { it.descricao }
                )
            }
            cidadao.orientacaoSexual?.takeIf { it.isNotEmpty() }?.let { orientacoes ->
                reportWriterCsv.customFilter(
                    "Orientação sexual",
                    orientacoes.joinToString(", ") { it.descricao }
                )
            }
            cidadao.escolaridadeId?.let {
                reportWriterCsv.customFilter("Escolaridade", dao.getReference(Escolaridade::class.java, it).nome)
            }
            cidadao.nacionalidade?.let { reportWriterCsv.customFilter("Nacionalidade", it.descricao) }
        }
    }

    /**
     * The when has no else branch, so every FaixaEtaria value needs a label here or the code does
     * not compile.
     */
    internal fun parserFaixaEtaria(faixaEtaria: FaixaEtaria): String =
        when (faixaEtaria) {
            FaixaEtaria.CRIANCA -> "Criança (0 a 10 anos)"
            FaixaEtaria.ADOLESCENTE -> "Adolescente (11 a 19 anos)"
            FaixaEtaria.ADULTO -> "Adulto (20 a 59 anos)"
            FaixaEtaria.PESSOA_IDOSA -> "Pessoa idosa (60 anos ou mais)"
        }

    /**
     * Turns the animal filter into a sentence. possuiAnimais = false returns "Não possui animais"
     * whatever the other flags say. Only flags equal to true count, so null counts as absent.
     * Gato, Cachorro and Porco give "Possui animais - Gato, Cachorro e Porco". Gato alone gives
     * "Possui animais - Gato". No flag set gives plain "Possui animais".
     */
    internal fun parserAnimaisDomicilioFiltros(animais: AnimaisImovelInput): String {
        if (!animais.possuiAnimais)
            return "Não possui animais"

        val listaAnimais = ArrayList<String>()
        if (animais.possuiGato == true)
            listaAnimais.add("Gato")
        if (animais.possuiCachorro == true)
            listaAnimais.add("Cachorro")
        if (animais.possuiPassaro == true)
            listaAnimais.add("Passaro")
        if (animais.possuiMacaco == true)
            listaAnimais.add("Macaco")
        if (animais.possuiGalinha == true)
            listaAnimais.add("Galinha")
        if (animais.possuiPorco == true)
            listaAnimais.add("Porco")
        if (animais.possuiRepteis == true)
            listaAnimais.add("Repteis")
        if (animais.possuiOutros == true)
            listaAnimais.add("Outros")

        val animaisFiltro = when {
            listaAnimais.isEmpty() -> ""
            // With one animal there is no "e"; from two up, all but the last are joined with ", "
            // and the last follows " e ".
            listaAnimais.size == 1 -> " - ${listaAnimais.first()}"
            else ->
                " - ${listaAnimais.dropLast(1).joinToString(", ")} e ${listaAnimais.last()}"
        }

        return "Possui animais$animaisFiltro"
    }

    /**
     * Only null becomes "S/N"; an empty string is written as is.
     */
    internal fun parserNumero(numero: String?) =
        numero ?: "S/N"

    /**
     * Dates print day first, e.g. 2001-03-07 becomes "07-03-2001"; null prints "-".
     */
    internal fun parserDate(date: LocalDate?): String =
        date?.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) ?: "-"

    /**
     * Returns "Sem Equipe" when ine is null or no active team matches ine and cnes. Otherwise it
     * joins ine and the team name, e.g. ine "123" and team "Azul" give "123 - Azul".
     */
    internal fun parserEquipe(cnes: String, ine: String?) =
        ine?.let { equipeAtivaByIneAndCnesQuery.execute(ine, cnes)?.let { "$ine - ${it.nome}" } } ?: "Sem Equipe"

    /**
     * Wraps the value in quotes with a leading tab, so a spreadsheet reads the cell as text and
     * keeps leading zeros. Null prints "-".
     */
    internal fun parseNumericString(value: String?) =
        value?.let { "\"\t$value\"" } ?: "-"

    /**
     * Returns the uppercased Sim/Não description, or null when booleanToSimNao yields null.
     */
    internal fun parseBooleanToSimNao(value: Boolean?) = SimNaoEnum.booleanToSimNao(value)?.descricao?.uppercase()

    /**
     * Only true and false get a label; null stays null.
     */
    internal fun parseCompletudeCadastro(value: Boolean?) = when(value){
        true -> "COMPLETO"
        false -> "INCOMPLETO"
        else -> null
    }

    /**
     * Only true gets a label; false and null both give null.
     */
    internal fun parseRecusaCadastro(value: Boolean?) = when(value){
        true -> "RECUSADO"
        else -> null
    }

}
