/*
 * Exposes a set of diagnostic operations over JMX that inspect the running installation and its
 * database and return the findings as text. Each operation is independent: it runs its own queries
 * through the injected DAO, either as Querydsl queries or as native SQL, then turns the rows into
 * a plain report, an ASCII table through renderAsciiTable, or JSON through renderRowsAsJson.
 * Operations tied to one database engine read databaseInfo.databaseType first and answer with a
 * notice instead of querying the other engine's catalog. The class holds no mutable state, so the
 * operations can be called in any order and any number of times.
 */
package br.ufsc.bridge.pec.backend.app.config.jmx

import br.gov.bradebex.esus.enums.TipoFrequenciaDbEnum
import br.ufsc.bridge.pec.backend.app.config.jmx.utils.renderAsciiTable
import br.ufsc.bridge.pec.backend.app.config.jmx.utils.renderRowsAsJson
import br.ufsc.bridge.pec.backend.integration.enums.DatabaseType
import br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.service.ConfiguracaoAnexoArquivosService
import br.ufsc.bridge.pec.backend.module.notificacao.metrics.service.NotificacoesMetricsService
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.database.model.DatabaseInfo
import br.ufsc.bridge.pec.model.arquivo.q4.QArquivo
import br.ufsc.bridge.pec.model.cnes.q4.QImportacaoCnes
import br.ufsc.bridge.pec.model.configuracao.q4.QConfiguracaoSistema
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.processo.q4.QProcesso
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendIndividualEncaminhamentos
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendIndividualMedicamentos
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.q4.QFatoAtendOdontoEncaminhamentos
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.q4.QFatoAtendOdontoMedicamentos
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoClassificacaoRiscoEncaminhamento
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoDoseFrequencia
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoDoseFrequenciaMedida
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoDuracaoTratamentoMedicamento
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoViaAdministracao
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.querydsl.core.types.dsl.CaseBuilder
import com.querydsl.core.types.dsl.Expressions
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty
import org.springframework.jmx.export.annotation.ManagedOperation
import org.springframework.jmx.export.annotation.ManagedResource
import org.springframework.stereotype.Component

@Component
@ManagedResource(objectName = "br.ufsc.bridge.pec:bean=BackendOperations,type=service", description = "Used to get pec info.")
@ConditionalOnProperty(value = ["spring.boot.admin.client.url"])
class JmxBackendConfiguration(
    private val dao: DAO,
    private val configuracaoAnexoArquivosService: ConfiguracaoAnexoArquivosService,
    private val notificacoesMetricsService : NotificacoesMetricsService,
    private val databaseInfo : DatabaseInfo
) {
    /**
     * Used as the THEN branch of the CASE expressions below. The quoted name is written into the
     * generated SQL as it stands, so the database sees a string literal and each group is labelled
     * NULL.
     */
    private val nullPath = Expressions.stringPath("'NULL'")
    /**
     * The OTHERWISE counterpart of nullPath, labelling the group of rows whose foreign key is
     * filled.
     */
    private val notNullPath = Expressions.stringPath("'NOT NULL'")
    /**
     * Returned by the foreign key status operations when their grouped queries bring back no rows
     * at all.
     */
    private val emptyTableMessage = "Tabela vazia!"

    /**
     * Combines the attachment setting with two counts over QArquivo. Files with no dataValidade
     * are reported as consolidated, and files that still have one are grouped per date.
     */
    @ManagedOperation(description = "Retorna informações relacionadas ao anexo de arquivos na instalação")
    fun anexoArquivosInfo() : String {

        // Read from the attachment configuration service on every call, so the report reflects the
        // current setting.
        val isHabilitado = if (configuracaoAnexoArquivosService.load().habilitado) "Habilitado" else "Desabilitado"
        // A count query yields one row; the elvis only turns a null result into 0.
        val qtdArquivosConsolidados = dao.queryFactory()
            .select(QArquivo.arquivo.id.count())
            .from(QArquivo.arquivo)
            .where(QArquivo.arquivo.dataValidade.isNull)
            .fetchOne() ?: 0
        // One tuple per distinct dataValidade with the number of files sharing it. For example,
        // two files expiring on the same date give a single tuple with count 2.
        val qtdArquivosConsolidadosPorDataValidade = dao.queryFactory()
            .select(QArquivo.arquivo.dataValidade, QArquivo.arquivo.id.count())
            .from(QArquivo.arquivo)
            .where(QArquivo.arquivo.dataValidade.isNotNull)
            .groupBy(QArquivo.arquivo.dataValidade)
            .fetch().toList()
        // When no file has a validity date, a fixed sentence replaces the list; otherwise one line
        // is built per date.
        val arquivosNaoConsolidadosInfo = if (qtdArquivosConsolidadosPorDataValidade.isEmpty())
            "Nenhum arquivo não consolidado"
        else qtdArquivosConsolidadosPorDataValidade
            .joinToString("\n") {
                // The count is read back with a freshly built id.count() expression, which the
                // tuple matches to the selected one by expression equality.
                tuple -> "Data validade: ${tuple.get(QArquivo.arquivo.dataValidade)} - Quantidade: ${tuple.get(QArquivo.arquivo.id.count())}"
            }
        // A non-empty list is preceded by a line break so each date starts on its own line under
        // the label; the fixed sentence stays on the label's line.
        return """
        Anexo de arquivos habilitado: $isHabilitado
        Quantidade de arquivos consolidados: $qtdArquivosConsolidados
        Situação arquivos não consolidados: ${if (qtdArquivosConsolidadosPorDataValidade.isNotEmpty()) "\n$arquivosNaoConsolidadosInfo" else arquivosNaoConsolidadosInfo}
        """.trimIndent()
    }

    /**
     * Lists the non-idle PostgreSQL backends from pg_stat_activity, one JSON object per session.
     */
    @ManagedOperation(description = "Retorna as queries em execução no momento no sgbd postgres em formato JSON.")
    fun pgStatsJson(): String {
        // pg_stat_activity exists only on PostgreSQL, so other engines get a notice rather than a
        // query against a missing view.
        if (databaseInfo.databaseType != DatabaseType.POSTGRES) {
            return "Disponível apenas para Postgresql."
        }
        // The NOT LIKE filter drops this monitoring query itself from the listing. age is the time
        // since the current query started, cast to text.
        val query = dao.createNativeQuery("""
SELECT datname, pid, state, query, cast(age(clock_timestamp(), query_start) as varchar) AS age
    FROM pg_stat_activity
    WHERE query NOT LIKE '% FROM pg_stat_activity %'
        AND state <> 'idle'
    ORDER BY age;""".trimIndent())
        // Each row comes back from the native query as an array in the order of the SELECT list.
        val registros = query.resultList
        // The headers are paired with the columns by position, so their order must follow the
        // SELECT list.
        return renderRowsAsJson(
            resultList = registros,
            headers = arrayOf("database", "pid", "state", "query", "age")
        )
    }

    /**
     * Reports active foreground sessions in Oracle that are running SQL, joined to their open
     * transaction and to the statement text.
     */
    @ManagedOperation(description = "Retorna as sessões ativas no sgbd Oracle com o SQL em execução, o evento de espera e o tamanho do undo acumulado pela transação. O undo indica quanto trabalho seria desfeito num rollback.")
    fun oracleStatsJson(): String {
        // Same guard as pgStatsJson, here for the Oracle dynamic performance views.
        if (databaseInfo.databaseType != DatabaseType.ORACLE) {
            return "Disponível apenas para Oracle."
        }
        val registros = try {
            // A raw string has no escape for the dollar sign, so ${'$'} inserts a literal one and
            // the query reads v$session, v$transaction and v$sql. Both joins are LEFT, so a
            // session with no open transaction still appears, with empty undo columns. The SQL
            // text is cut to its first 4000 characters. Sessions are sorted by last_call_et
            // descending, so the longest-running call comes first.
            dao.createNativeQuery("""
SELECT s.sid, s.serial#, s.status, s.event, s.last_call_et,
       s.sql_id, SUBSTR(q.sql_text, 1, 4000), t.used_urec, t.used_ublk
  FROM v${'$'}session s
  LEFT JOIN v${'$'}transaction t ON t.addr = s.taddr
  LEFT JOIN v${'$'}sql q ON q.sql_id = s.sql_id AND q.child_number = s.sql_child_number
 WHERE s.type <> 'BACKGROUND'
   AND s.status = 'ACTIVE'
   AND s.sql_id IS NOT NULL
 ORDER BY s.last_call_et DESC""".trimIndent()).resultList
        } catch (e: Exception) {
            // Any failure of the query, such as missing grants on the views, is turned into a
            // message carrying the exception text instead of propagating to the JMX client.
            return "Não foi possível consultar as views v${'$'}: ${e.message}. É necessário conceder SELECT em V_${'$'}SESSION, V_${'$'}SQL e V_${'$'}TRANSACTION ao usuário da aplicação."
        }
        // Nine headers for the nine selected columns, in the same order.
        return renderRowsAsJson(
            resultList = registros,
            headers = arrayOf("sid", "serial", "status", "evento", "segundosNaChamada", "sqlId", "sql", "undoRegistros", "undoBlocos")
        )
    }

    /**
     * Groups the transport items of tb_lote_transp_item_nodo by node and st_enviado, keeps only
     * active nodes and prints the counts as an ASCII table.
     */
    @ManagedOperation(description = "Estatísticas de envio por nodo ativo: contagem de fichas por st_enviado (enviado/pendente).")
    fun estatisticasDeEnvioPorNodoAtivo(): String {
        // The inner query counts per pair of co_nodo and st_enviado, so a node yields one row per
        // distinct st_enviado value. For example, 5 sent and 2 pending items give two rows with qt
        // 5 and 2. The inner join drops counts for nodes absent from tb_nodo, and st_ativo = 1
        // keeps active nodes only.
        val query = dao.createNativeQuery("""
SELECT
      tb_nodo.co_nodo,
      tb_nodo.ds_nome,
      tb_nodo.no_servidor,
      subquery.st_enviado,
      subquery.qt
FROM (
      SELECT
        co_nodo,
        st_enviado,
        COUNT(*) AS qt
      FROM tb_lote_transp_item_nodo
      GROUP BY co_nodo, st_enviado
    ) subquery
JOIN tb_nodo tb_nodo ON tb_nodo.co_nodo = subquery.co_nodo
WHERE tb_nodo.st_ativo = 1
ORDER BY tb_nodo.co_nodo ASC;""".trimIndent())

        val registros = query.resultList
        // Five labels, matched by position to the five selected columns.
        val headers = listOf("co_nodo", "nome", "URL", "st_enviado", "qtd")
        // A row that is not an array is skipped by mapNotNull rather than failing the report. A
        // missing or null column becomes an empty cell, so each kept row has exactly five cells.
        val rows = registros.mapNotNull { row ->
            val columns = row as? Array<*> ?: return@mapNotNull null
            listOf(
                columns.getOrNull(0)?.toString() ?: "",
                columns.getOrNull(1)?.toString() ?: "",
                columns.getOrNull(2)?.toString() ?: "",
                columns.getOrNull(3)?.toString() ?: "",
                columns.getOrNull(4)?.toString() ?: ""
            )
        }

        // renderAsciiTable receives only the string cells built above.
        return renderAsciiTable(headers, rows)
    }

    /**
     * Dumps every PostgreSQL runtime parameter from pg_settings, with its unit and the source it
     * came from, as an ASCII table sorted by name.
     */
    @ManagedOperation(description = "Retorna as configurações do PostgreSQL da base do município.")
    fun postgresconf(): String {
        // Guarded like pgStatsJson, since pg_settings exists only on PostgreSQL.
        if (databaseInfo.databaseType != DatabaseType.POSTGRES) {
            return "Disponível apenas para Postgresql."
        }
        val query = dao.createNativeQuery("""
SELECT name, setting, unit, source
FROM pg_settings
ORDER BY name;""".trimIndent())

        val registros = query.resultList
        val headers = listOf("nome", "valor", "unidade", "origemConfig")
        // Same row conversion as in estatisticasDeEnvioPorNodoAtivo, but with four cells; a
        // parameter without a unit gets an empty unidade cell.
        val rows = registros.mapNotNull { row ->
            val columns = row as? Array<*> ?: return@mapNotNull null
            listOf(
                columns.getOrNull(0)?.toString() ?: "",
                columns.getOrNull(1)?.toString() ?: "",
                columns.getOrNull(2)?.toString() ?: "",
                columns.getOrNull(3)?.toString() ?: ""
            )
        }

        return renderAsciiTable(headers, rows)
    }

    /**
     * Counts the rows of five fixed DW dimension tables, with one count query each, and lists the
     * totals in a text block.
     */
    @ManagedOperation(description = "Retorna a contagem de itens em algumas dimensões fixas do DW com o intuito de identificar possíveis bugs")
    fun dimensoesFixasCountInfo() : String {
        // A count without grouping returns exactly one row, so first() always finds a value, which
        // is 0 for an empty table.
        val countDimClassificRiscEnc = dao.queryFactory()
            .select(QDimensaoClassificacaoRiscoEncaminhamento.dimensaoClassificacaoRiscoEncaminhamento.id.count())
            .from(QDimensaoClassificacaoRiscoEncaminhamento.dimensaoClassificacaoRiscoEncaminhamento)
            .fetch()
            .first()
        val countDimDoseFrequenciaMedida = dao.queryFactory()
            .select(QDimensaoDoseFrequenciaMedida.dimensaoDoseFrequenciaMedida.id.count())
            .from(QDimensaoDoseFrequenciaMedida.dimensaoDoseFrequenciaMedida)
            .fetch()
            .first()
        val countDimDuracaoTratamentoMedic = dao.queryFactory()
            .select(QDimensaoDuracaoTratamentoMedicamento.dimensaoDuracaoTratamentoMedicamento.id.count())
            .from(QDimensaoDuracaoTratamentoMedicamento.dimensaoDuracaoTratamentoMedicamento)
            .fetch()
            .first()
        val countDimDoseFrequencia = dao.queryFactory()
            .select(QDimensaoDoseFrequencia.dimensaoDoseFrequencia.id.count())
            .from(QDimensaoDoseFrequencia.dimensaoDoseFrequencia)
            .fetch()
            .first()
        val countDimViaAdmin = dao.queryFactory()
            .select(QDimensaoViaAdministracao.dimensaoViaAdministracao.id.count())
            .from(QDimensaoViaAdministracao.dimensaoViaAdministracao)
            .fetch()
            .first()
        // The table names in the text are labels only; the counted tables are the ones mapped by
        // the Q classes above.
        return """
        Contagem de itens em dimensões fixas do DW:
        - tb_dim_classificacao_risc_enc: $countDimClassificRiscEnc
        - tb_dim_dose_frequencia_medida: $countDimDoseFrequenciaMedida
        - tb_dim_duracao_tratamento_med: $countDimDuracaoTratamentoMedic
        - tb_dim_dose_frequencia: $countDimDoseFrequencia
        - tb_dim_via_administracao: $countDimViaAdmin
        """.trimIndent()
    }

    /**
     * For individual care referrals that have no dimensaoPrioridadeCuidado, tells how many point
     * to a risk classification dimension and how many do not.
     */
    @ManagedOperation(description = "Fato Atendimento Individual Encaminhamentos - status algumas FKs")
    fun fatoAtendIndividualEncaminhamentosStatusFKsInfo() : String {

        // A CASE over the risk classification FK labels each fact row NULL or NOT NULL. The same
        // instance is used in select, groupBy and tuple.get, so grouping and lookup refer to one
        // expression.
        val caseBuilder = CaseBuilder().`when`(QFatoAtendIndividualEncaminhamentos.fatoAtendIndividualEncaminhamentos.dimensaoClassificacaoRiscoEncaminhamento().id.isNull)
            .then(nullPath).otherwise(notNullPath)
        // Yields at most two tuples, one per label. For example, 3 rows with the FK empty and 7
        // with it set give NULL 3 and NOT NULL 7.
        val result = dao.queryFactory()
            .select(caseBuilder, QFatoAtendIndividualEncaminhamentos.fatoAtendIndividualEncaminhamentos.id.count())
            .from(QFatoAtendIndividualEncaminhamentos.fatoAtendIndividualEncaminhamentos)
            .where(QFatoAtendIndividualEncaminhamentos.fatoAtendIndividualEncaminhamentos.dimensaoPrioridadeCuidado().id.isNull)
            .groupBy(caseBuilder)
            .fetch().toList()

        // No tuple means no fact row passed the filter, which the caller sees as the empty table
        // message.
        if (result.isEmpty())
            return emptyTableMessage

        // Tuples are joined on one line, for example "- NULL: 3 | - NOT NULL: 7".
        val resultAsString = result.joinToString(" | ") { tuple -> "- ${tuple.get(caseBuilder)}: ${tuple.get(QFatoAtendIndividualEncaminhamentos.fatoAtendIndividualEncaminhamentos.id.count())}" }

        return """
            Contagem da FK que aponta para a dimensão de classificacao risco encaminhamento:
            $resultAsString
        """.trimIndent()
    }

    /**
     * Same NULL / NOT NULL count of the risk classification FK as the individual care version,
     * here over odontological referrals.
     */
    @ManagedOperation(description = "Fato Atendimento Odonto Encaminhamentos - status algumas FKs")
    fun fatoAtendOdontoEncaminhamentosStatusFKsInfo() : String {

        val caseBuilder = CaseBuilder().`when`(QFatoAtendOdontoEncaminhamentos.fatoAtendOdontoEncaminhamentos.dimensaoClassificacaoRiscoEncaminhamento().id.isNull)
            .then(nullPath).otherwise(notNullPath)
        // Unlike the individual care query, there is no filter here, so every referral row is
        // counted.
        val result = dao.queryFactory()
            .select(caseBuilder, QFatoAtendOdontoEncaminhamentos.fatoAtendOdontoEncaminhamentos.id.count())
            .from(QFatoAtendOdontoEncaminhamentos.fatoAtendOdontoEncaminhamentos)
            .groupBy(caseBuilder)
            .fetch().toList()

        if (result.isEmpty())
            return emptyTableMessage

        val resultAsString = result.joinToString(" | ") { tuple -> "- ${tuple.get(caseBuilder)}: ${tuple.get(QFatoAtendOdontoEncaminhamentos.fatoAtendOdontoEncaminhamentos.id.count())}" }

        return """
            Contagem da FK que aponta para a dimensão de classificacao risco encaminhamento:
            $resultAsString
        """.trimIndent()
    }

    /**
     * Runs four grouped queries over the individual care medication facts. Each one splits the
     * rows that should carry one dimension FK into NULL and NOT NULL.
     */
    @ManagedOperation(description = "Fato Atendimento Individual Medicamentos - status algumas FKs")
    fun fatoAtendIndividualMedicamentosStatusFKsInfo() : String {

        // Each of the four queries builds its own CASE expression, since each label depends on a
        // different FK.
        val caseBuilderDimDoseFrequenciaMedida = CaseBuilder().`when`(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.dimensaoDoseFrequenciaMedida().id.isNull)
            .then(nullPath).otherwise(notNullPath)
        // The left join keeps facts whose dose frequency dimension is missing. A row is counted
        // when it has no dose frequency and is not a single dose, or when its dose frequency
        // dimension has the identificador of TipoFrequenciaDbEnum.FREQUENCIA, compared as text.
        val resultDimDoseFrequenciaMedida = dao.queryFactory()
            .select(caseBuilderDimDoseFrequenciaMedida, QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.id.count())
            .from(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos)
            .leftJoin(QDimensaoDoseFrequencia.dimensaoDoseFrequencia).on(QDimensaoDoseFrequencia.dimensaoDoseFrequencia.id.eq(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.dimensaoDoseFrequencia().id))
            .where(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.dimensaoDoseFrequencia().id.isNull.and(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.doseUnica.isFalse)
                .or(QDimensaoDoseFrequencia.dimensaoDoseFrequencia.identificador.eq(TipoFrequenciaDbEnum.FREQUENCIA.id.toString())))
            .groupBy(caseBuilderDimDoseFrequenciaMedida)
            .fetch().toList()

        val caseBuilderDimDuracaoTratamentoMed = CaseBuilder().`when`(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.dimensaoDuracaoTratamentoMedicamento().id.isNull)
            .then(nullPath).otherwise(notNullPath)
        // For the treatment duration FK, only rows that are neither a single dose nor continuous
        // use are counted.
        val resultDimDuracaoTratamentoMed = dao.queryFactory()
            .select(caseBuilderDimDuracaoTratamentoMed, QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.id.count())
            .from(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos)
            .where(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.doseUnica.isFalse.and(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.usoContinuo.isFalse))
            .groupBy(caseBuilderDimDuracaoTratamentoMed)
            .fetch().toList()

        val caseBuilderDimDoseFrequencia = CaseBuilder().`when`(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.dimensaoDoseFrequencia().id.isNull)
            .then(nullPath).otherwise(notNullPath)
        // For the dose frequency FK, only rows that are not a single dose are counted.
        val resultDimDoseFrequencia = dao.queryFactory()
            .select(caseBuilderDimDoseFrequencia, QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.id.count())
            .from(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos)
            .where(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.doseUnica.isFalse)
            .groupBy(caseBuilderDimDoseFrequencia)
            .fetch().toList()

        val caseBuilderDimViaAdministracao = CaseBuilder().`when`(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.dimensaoViaAdministracao().id.isNull)
            .then(nullPath).otherwise(notNullPath)
        // The administration route FK is checked across all rows, with no filter.
        val resultDimViaAdministracao = dao.queryFactory()
            .select(caseBuilderDimViaAdministracao, QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.id.count())
            .from(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos)
            .groupBy(caseBuilderDimViaAdministracao)
            .fetch().toList()

        // The empty message appears only when all four queries return nothing. If only some are
        // empty, their sections print with an empty line under the heading.
        if (resultDimDoseFrequenciaMedida.isEmpty() && resultDimDuracaoTratamentoMed.isEmpty() && resultDimDoseFrequencia.isEmpty() && resultDimViaAdministracao.isEmpty())
            return emptyTableMessage

        // Each result is formatted with the CASE expression of its own query, in the same one-line
        // form as the referral reports.
        val resultDimDoseFrequenciaMedidaAsString = resultDimDoseFrequenciaMedida.joinToString(" | ") { tuple -> "- ${tuple.get(caseBuilderDimDoseFrequenciaMedida)}: ${tuple.get(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.id.count())}" }
        val resultDimDuracaoTratamentoMedAsString = resultDimDuracaoTratamentoMed.joinToString(" | ") { tuple -> "- ${tuple.get(caseBuilderDimDuracaoTratamentoMed)}: ${tuple.get(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.id.count())}" }
        val resultDimDoseFrequenciaAsString = resultDimDoseFrequencia.joinToString(" | ") { tuple -> "- ${tuple.get(caseBuilderDimDoseFrequencia)}: ${tuple.get(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.id.count())}" }
        val resultDimViaAdministracaoAsString = resultDimViaAdministracao.joinToString(" | ") { tuple -> "- ${tuple.get(caseBuilderDimViaAdministracao)}: ${tuple.get(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.id.count())}" }

        // trimIndent ignores blank lines when it measures the common indentation, so the blank
        // lines between sections stay in the output.
        return """
            Contagem da FK que aponta para a dimensão de dose frequência medida:
            $resultDimDoseFrequenciaMedidaAsString

            Contagem da FK que aponta para a dimensão de duração tratamento medicamento:
            $resultDimDuracaoTratamentoMedAsString

            Contagem da FK que aponta para a dimensão de dose frequência:
            $resultDimDoseFrequenciaAsString

            Contagem da FK que aponta para a dimensão de via de administração:
            $resultDimViaAdministracaoAsString
        """.trimIndent()
    }

    /**
     * Mirrors fatoAtendIndividualMedicamentosStatusFKsInfo over the odontological medication
     * facts, with the same four filters and the same report layout.
     */
    @ManagedOperation(description = "Fato Atendimento Odonto Medicamentos - status algumas FKs")
    fun fatoAtendOdontoMedicamentosStatusFKsInfo() : String {
        val caseBuilderDimDoseFrequenciaMedida = CaseBuilder().`when`(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.dimensaoDoseFrequenciaMedida().id.isNull)
            .then(nullPath).otherwise(notNullPath)
        // Same selection rule as the individual care dose frequency measure query: no dose
        // frequency and not a single dose, or a dose frequency of type FREQUENCIA.
        val resultDimDoseFrequenciaMedida = dao.queryFactory()
            .select(caseBuilderDimDoseFrequenciaMedida, QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.id.count())
            .from(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos)
            .leftJoin(QDimensaoDoseFrequencia.dimensaoDoseFrequencia).on(QDimensaoDoseFrequencia.dimensaoDoseFrequencia.id.eq(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.dimensaoDoseFrequencia().id))
            .where(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.dimensaoDoseFrequencia().id.isNull.and(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.doseUnica.isFalse)
                .or(QDimensaoDoseFrequencia.dimensaoDoseFrequencia.identificador.eq(TipoFrequenciaDbEnum.FREQUENCIA.id.toString())))
            .groupBy(caseBuilderDimDoseFrequenciaMedida)
            .fetch().toList()

        val caseBuilderDimDuracaoTratamentoMed = CaseBuilder().`when`(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.dimensaoDuracaoTratamentoMedicamento().id.isNull)
            .then(nullPath).otherwise(notNullPath)
        val resultDimDuracaoTratamentoMed = dao.queryFactory()
            .select(caseBuilderDimDuracaoTratamentoMed, QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.id.count())
            .from(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos)
            .where(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.doseUnica.isFalse.and(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.usoContinuo.isFalse))
            .groupBy(caseBuilderDimDuracaoTratamentoMed)
            .fetch().toList()

        val caseBuilderDimDoseFrequencia = CaseBuilder().`when`(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.dimensaoDoseFrequencia().id.isNull)
            .then(nullPath).otherwise(notNullPath)
        val resultDimDoseFrequencia = dao.queryFactory()
            .select(caseBuilderDimDoseFrequencia, QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.id.count())
            .from(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos)
            .where(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.doseUnica.isFalse)
            .groupBy(caseBuilderDimDoseFrequencia)
            .fetch().toList()

        val caseBuilderDimViaAdministracao = CaseBuilder().`when`(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.dimensaoViaAdministracao().id.isNull)
            .then(nullPath).otherwise(notNullPath)
        val resultDimViaAdministracao = dao.queryFactory()
            .select(caseBuilderDimViaAdministracao, QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.id.count())
            .from(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos)
            .groupBy(caseBuilderDimViaAdministracao)
            .fetch().toList()

        // As in the individual care version, the empty message appears only when all four results
        // are empty.
        if (resultDimDoseFrequenciaMedida.isEmpty() && resultDimDuracaoTratamentoMed.isEmpty() && resultDimDoseFrequencia.isEmpty() && resultDimViaAdministracao.isEmpty())
            return emptyTableMessage

        val resultDimDoseFrequenciaMedidaAsString = resultDimDoseFrequenciaMedida.joinToString(" | ") { tuple -> "- ${tuple.get(caseBuilderDimDoseFrequenciaMedida)}: ${tuple.get(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.id.count())}" }
        val resultDimDuracaoTratamentoMedAsString = resultDimDuracaoTratamentoMed.joinToString(" | ") { tuple -> "- ${tuple.get(caseBuilderDimDuracaoTratamentoMed)}: ${tuple.get(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.id.count())}" }
        val resultDimDoseFrequenciaAsString = resultDimDoseFrequencia.joinToString(" | ") { tuple -> "- ${tuple.get(caseBuilderDimDoseFrequencia)}: ${tuple.get(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.id.count())}" }
        val resultDimViaAdministracaoAsString = resultDimViaAdministracao.joinToString(" | ") { tuple -> "- ${tuple.get(caseBuilderDimViaAdministracao)}: ${tuple.get(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.id.count())}" }

        return """
            Contagem da FK que aponta para a dimensão de dose frequência medida:
            $resultDimDoseFrequenciaMedidaAsString

            Contagem da FK que aponta para a dimensão de duração tratamento medicamento:
            $resultDimDuracaoTratamentoMedAsString

            Contagem da FK que aponta para a dimensão de dose frequência:
            $resultDimDoseFrequenciaAsString

            Contagem da FK que aponta para a dimensão de via de administração:
            $resultDimViaAdministracaoAsString
        """.trimIndent()
    }

    /**
     * Prints every row of the system configuration entity as a two-column text table of id and
     * value.
     */
    @ManagedOperation(description = "Retorna as chaves e valores da tabela tb_config_sistema")
    fun configSistema(): String {
        // selectFrom loads whole entities, so all three value columns are available for the
        // fallback below.
        val configs = dao.queryFactory()
            .selectFrom(QConfiguracaoSistema.configuracaoSistema)
            .fetch()

        // An empty table gets a sentence instead of a header with no rows.
        if (configs.isEmpty()) {
            return "Nenhuma configuração encontrada."
        }

        val builder = StringBuilder()
        // The id column is left-aligned and padded to 50 characters so the separators line up.
        builder.appendLine("%-50s | %s".format("ID", "Valor"))
        // 53 dashes cover the 50-character id column plus the three characters of " | ".
        builder.appendLine("-".repeat(53))

        // The value shown is the first non-null of the text, integer and binary columns. Binary
        // content is never printed, only its size, so a 16-byte value shows as [16 bytes]. A row
        // with none of them shows N/A.
        configs.forEach { config ->
            val valor = config.valorString
                ?: config.valorInteiro?.toString()
                ?: config.valorBinario?.let { "[${it.size} bytes]" }
                ?: "N/A"
            // Ids longer than 50 characters are cut to 50 so they do not push the value column out
            // of line; a null id is shown as N/A.
            builder.appendLine("%-50s | %s".format((config.id ?: "N/A").take(50), valor))
        }

        return builder.toString()
    }

    /**
     * Lists the most recent CNES imports, newest first, each as a block with date, municipality,
     * process status and the details JSON, optionally filtered by status.
     */
    @ManagedOperation(description = "Lista as N últimas importações CNES com todos os detalhes (data, município, status e o JSON de detalhes completo, incluindo erro/stackTrace e contadores de inconsistências).")
    fun ultimasImportacoesCnes(status: String?, limit: String?): String {
        // A null or blank limit means 10. Any other text goes through toLong, so a non-numeric
        // value throws NumberFormatException back to the JMX caller.
        val finalLimit = if (limit.isNullOrBlank()) 10L else limit.toLong()

        // Both joins are left joins, so an import without a process or a municipality still
        // appears, with empty fields in the output.
        val query = dao.queryFactory()
            .select(
                QImportacaoCnes.importacaoCnes.dataImportacao,
                QLocalidade.localidade.nome,
                QProcesso.processo.status,
                QImportacaoCnes.importacaoCnes.detalhes
            )
            .from(QImportacaoCnes.importacaoCnes)
            .leftJoin(QProcesso.processo).on(QProcesso.processo.id.eq(QImportacaoCnes.importacaoCnes.processo().id))
            .leftJoin(QLocalidade.localidade).on(QLocalidade.localidade.id.eq(QImportacaoCnes.importacaoCnes.municipio().id))
            .orderBy(QImportacaoCnes.importacaoCnes.dataImportacao.desc())
            .limit(finalLimit)

        // The query object is mutable, so the status filter added here still applies at fetch
        // time, and the limit then counts only matching imports. The status is matched by exact
        // equality against its string value.
        if (!status.isNullOrBlank()) {
            query.where(QProcesso.processo.status.stringValue().eq(status))
        }

        // fetch runs the query with the ordering, the limit and any status filter set above.
        val resultado = query.fetch()
        if (resultado.isEmpty()) {
            return "Nenhuma importação CNES encontrada."
        }

        //objeto mapper para formatar o JSON dos detalhes
        val mapper = jacksonObjectMapper()

        // Blocks are separated by a line of 100 equals signs; the details part already ends with a
        // line break.
        return resultado.joinToString("\n") { tuple ->
            val data = tuple.get(QImportacaoCnes.importacaoCnes.dataImportacao)?.toString() ?: ""
            val municipio = tuple.get(QLocalidade.localidade.nome) ?: ""
            val processoStatus = tuple.get(QProcesso.processo.status)?.toString() ?: ""
            buildString {
                appendLine("=".repeat(100))
                appendLine("Data:      $data")
                appendLine("Município: $municipio")
                appendLine("Status:    $processoStatus")
                appendLine("Detalhes:")
                // Details go through formatarDetalhes, which indents every line by two spaces
                // under the label.
                append(formatarDetalhes(mapper, tuple.get(QImportacaoCnes.importacaoCnes.detalhes)))
            }
        }
    }

    /**
     * Turns the stored details text into indented, readable JSON. The result always ends in a line
     * break, so consecutive blocks stack cleanly.
     */
    private fun formatarDetalhes(mapper: ObjectMapper, detalhesJson: String?): String {
        // Null or blank details produce a placeholder instead of a parse attempt.
        if (detalhesJson.isNullOrBlank()) {
            return "  (sem detalhes)\n"
        }
        return try {
            // readTree parses the text into a generic tree, so any valid JSON works without a
            // matching class.
            val node = mapper.readTree(detalhesJson)
            //writerWithDefaultPrettyPrinter deixa o JSON legível (com indentação)
            val jsonFormatado = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(node)
            // prependIndent adds two spaces before each line, so "{\n  \"a\" : 1\n}" becomes "
            // {\n    \"a\" : 1\n  }".
            jsonFormatado.prependIndent("  ") + "\n"
        } catch (e: Exception) {
            //se o JSON for inválido, mostra o conteúdo original em vez de falhar
            detalhesJson.prependIndent("  ") + "\n"
        }
    }

    /**
     * Passes the metrics JSON from NotificacoesMetricsService straight through to the JMX client.
     */
    @ManagedOperation(description = "Métricas do módulo de Notificações")
    fun notificacoesMetricsJson(): String {
        return notificacoesMetricsService.notificacoesMetricsJson()
    }

    /**
     * Same delegation, here for the expired notifications reported by the service's cleanup view.
     */
    @ManagedOperation(description = "Notificações expiradas do cleanup do módulo de Notificações")
    fun notificacoesExpiradasJson(): String {
        return notificacoesMetricsService.notificacoesExpiradasJson()
    }

}
