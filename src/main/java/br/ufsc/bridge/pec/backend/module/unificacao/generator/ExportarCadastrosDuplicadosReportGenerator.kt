/*
 * Generates the CSV report of possibly duplicated citizen registrations and delivers it as a
 * temporary file. generateCsv first records the file as processing. buildReport then runs the
 * duplicates query, loads the header data for the user's lotacao, and writes parameters, column
 * headers and one line per pair. The bytes are stored with status PRONTO and published to the
 * user; on any failure the file is marked ERRO and a message with null content is published
 * instead, so the user hears the outcome either way.
 */
package br.ufsc.bridge.pec.backend.module.unificacao.generator

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.ReportWriteableCsv
import br.ufsc.bridge.pec.backend.module.arquivo.model.ArquivoTemporarioDto
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.InfoLotacaoCabecalhoFooterImpressaoQuery
import br.ufsc.bridge.pec.backend.module.oldpec.service.OldPecService
import br.ufsc.bridge.pec.backend.module.unificacao.command.ExportarCadastrosDuplicadosQuery
import br.ufsc.bridge.pec.backend.module.unificacao.model.PossiveisCidadaosDuplicadosDto
import br.ufsc.bridge.pec.backend.module.unificacao.publisher.ExportarCadastrosDuplicadosPublisher
import br.ufsc.bridge.pec.backend.report.HeaderImpressaoFilterDto
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporario
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioFormatoEnum
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioIdentificadorEnum
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioStatusEnum
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Component
import org.springframework.transaction.annotation.Transactional

@Component
class ExportarCadastrosDuplicadosReportGenerator(
        private val infoLotacaoCabecalhoFooterImpressaoQuery: InfoLotacaoCabecalhoFooterImpressaoQuery,
        private val oldPecService: OldPecService,
        private val publisher: ExportarCadastrosDuplicadosPublisher,
        private val instrumentationService: InstrumentationService,
        private val exportarCadastrosDuplicadosQuery: ExportarCadastrosDuplicadosQuery
) {
    private val log: Logger = LoggerFactory.getLogger(ExportarCadastrosDuplicadosReportGenerator::class.java)

    @Transactional
    fun generateCsv(userPrincipal: UserPrincipal) {
        instrumentationService.executeMeasuring("ExportarCidadaosDuplicadosReportGenerator::GenerateCSV") {
            val usuario = userPrincipal.usuario
            // The file is saved before any work starts, so a record exists to mark as PRONTO or
            // ERRO whatever happens next.
            val arquivo: ArquivoTemporario = oldPecService.saveArquivoAsProcessando(usuario.id, ArquivoTemporarioIdentificadorEnum.RELATORIO_CADASTROS_DUPLICADOS, ArquivoTemporarioFormatoEnum.CSV)
            try {
                // The !! throws when getLotacaoSupervisoraOrLotacaoId returns null. That exception
                // falls into the catch below like any other.
                val lotacaoSupervisoraOrLotacaoId: Long = userPrincipal.getLotacaoSupervisoraOrLotacaoId()!!
                val arquivoCsv: ByteArray = buildReport(lotacaoSupervisoraOrLotacaoId)
                oldPecService.updateArquivoAndStatus(arquivo.id, arquivoCsv, ArquivoTemporarioStatusEnum.PRONTO)
                publisher.publish(usuario.id, ArquivoTemporarioDto(arquivoCsv.toList(), ArquivoTemporarioFormatoEnum.CSV))
            } catch (e: Exception) {
                // The exception is only logged and never rethrown. The caller learns the outcome
                // solely from the file status and from the published message with null content.
                oldPecService.updateArquivoStatus(arquivo, ArquivoTemporarioStatusEnum.ERRO)
                publisher.publish(usuario.id, ArquivoTemporarioDto(null, ArquivoTemporarioFormatoEnum.CSV))
                log.error("Erro inesperado ao gerar o relatório em csv de cadastros possivelmente duplicados", e)
            }
        }
    }

    internal fun buildReport(lotacaoSupervisoraOrLotacaoId: Long): ByteArray {
        // The whole query result is fetched and held in memory before any writing begins.
        val cidadaosDuplicados: List<PossiveisCidadaosDuplicadosDto> = exportarCadastrosDuplicadosQuery.getCidadaosDuplicadosDto()
        val cabecalho = infoLotacaoCabecalhoFooterImpressaoQuery.execute(lotacaoSupervisoraOrLotacaoId)
        val parametros = getParametrosFromCabecalho(cabecalho)
        val reportWriterCsv = oldPecService.reportWriterCsv(parametros)
        reportWriterCsv.customFilter("Cadastros Duplicados", "")
        reportWriterCsv.build()
        buildHeader(reportWriterCsv)
        buildBody(reportWriterCsv, cidadaosDuplicados)
        return reportWriterCsv.toByteArray()
    }

    /**
     * Writes thirteen column titles with a separator between each and none after the last. Their
     * order must match the values written in buildBody.
     */
    internal fun buildHeader(reportWriterCsv: ReportWriteableCsv) {
        reportWriterCsv.append("ID do cidadão 1")
        reportWriterCsv.separator()
        reportWriterCsv.append("Nome do cidadão 1")
        reportWriterCsv.separator()
        reportWriterCsv.append("CPF do cidadão 1")
        reportWriterCsv.separator()
        reportWriterCsv.append("CNS do cidadão 1")
        reportWriterCsv.separator()
        reportWriterCsv.append("Data de nascimento do cidadão 1")
        reportWriterCsv.separator()
        reportWriterCsv.append("Nome da mãe do cidadão 1")
        reportWriterCsv.separator()
        reportWriterCsv.append("ID do cidadão 2")
        reportWriterCsv.separator()
        reportWriterCsv.append("Nome do cidadão 2")
        reportWriterCsv.separator()
        reportWriterCsv.append("CPF do cidadão 2")
        reportWriterCsv.separator()
        reportWriterCsv.append("CNS do cidadão 2")
        reportWriterCsv.separator()
        reportWriterCsv.append("Data de nascimento do cidadão 2")
        reportWriterCsv.separator()
        reportWriterCsv.append("Nome da mãe do cidadão 2")
        reportWriterCsv.separator()
        reportWriterCsv.append("score")
        reportWriterCsv.newLine()
    }

    /**
     * Writes one line per pair, in the header's column order. With an empty list, only the lines
     * written before the body remain.
     */
    internal fun buildBody(reportWriterCsv: ReportWriteableCsv, resultContent: List<PossiveisCidadaosDuplicadosDto>) {
        for (cidadao in resultContent) {
            reportWriterCsv.apply {
                append(cidadao.id1)
                separator()
                append(cidadao.nomeFiltro1)
                separator()
                append(cidadao.cpf1)
                separator()
                append(cidadao.cns1)
                separator()
                append(cidadao.dataNascimento1)
                separator()
                append(cidadao.nomeMaeFiltro1)
                separator()

                append(cidadao.id2)
                separator()
                append(cidadao.nomeFiltro2)
                separator()
                append(cidadao.cpf2)
                separator()
                append(cidadao.cns2)
                separator()
                append(cidadao.dataNascimento2)
                separator()
                append(cidadao.nomeMaeFiltro2)
                separator()
                append(cidadao.score)

                newLine()
            }
        }
    }

    /**
     * Maps the header data to the keys handed to reportWriterCsv. Only the title is fixed; the
     * other values may be null, as the map's type allows.
     */
    internal fun getParametrosFromCabecalho(cabecalho: HeaderImpressaoFilterDto): Map<String, String?> =
            mapOf(
                    "ESTADO" to cabecalho.nomeEstado,
                    "TITULO" to "RELATÓRIO CADASTROS POSSIVELMENTE DUPLICADOS",
                    "MUNICIPIO" to cabecalho.nomeMunicipio,
                    "UNIDADE_SAUDE" to cabecalho.nomeUnidadeSaude,
                    "USUARIO" to cabecalho.nomeUsuario
            )

}
