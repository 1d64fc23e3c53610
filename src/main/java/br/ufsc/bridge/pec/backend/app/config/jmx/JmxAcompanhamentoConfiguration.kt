/*
 * Exposes read-only JMX diagnostics that query the health-monitoring mart tables through QueryDSL
 * and return plain-text reports built with renderAsciiTable. The bean exists only when
 * spring.boot.admin.client.url is set, and its public operations run inside the class-level
 * read-only transaction. Each operation builds its own queries from dao.queryFactory(); most
 * counting goes through countFrom. The results are assembled with buildString, and private helpers
 * turn stored codes into readable labels. No state is kept between calls apart from the injected
 * DAO and processing service.
 */
package br.ufsc.bridge.pec.backend.app.config.jmx

import br.ufsc.bridge.pec.backend.app.config.jmx.utils.renderAsciiTable
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.common.FatoCidadaoPecVinculado
import br.ufsc.bridge.pec.backend.module.processamento.service.DadoProcessamentoService
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.q4.QOdsCidadaosVinculados
import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoProblemaCondicao
import br.ufsc.bridge.pec.model.relatorio.q4.QMartCondicoesSaude
import br.ufsc.bridge.pec.model.relatorio.q4.QMartDesenvInfantil
import br.ufsc.bridge.pec.model.relatorio.q4.QMartDiabetes
import br.ufsc.bridge.pec.model.relatorio.q4.QMartGestantePuerpera
import br.ufsc.bridge.pec.model.relatorio.q4.QMartHipertensao
import br.ufsc.bridge.pec.model.relatorio.q4.QMartIdoso
import br.ufsc.bridge.pec.model.relatorio.q4.QMartSaudeBucal
import br.ufsc.bridge.pec.model.relatorio.q4.QMartSaudeMulher
import br.ufsc.bridge.pec.model.relatorio.q4.QMartVacina
import br.ufsc.bridge.pec.model.transmissao.TipoOrigemDadoTransporteEnum

import com.querydsl.core.types.Predicate
import com.querydsl.core.types.dsl.DatePath
import com.querydsl.core.types.dsl.EntityPathBase
import com.querydsl.core.types.dsl.NumberExpression
import com.querydsl.core.types.dsl.NumberPath
import com.querydsl.jpa.JPAExpressions

import java.sql.Date
import java.time.Duration
import java.time.Instant
import java.time.LocalDate

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty
import org.springframework.jmx.export.annotation.ManagedOperation
import org.springframework.jmx.export.annotation.ManagedResource
import org.springframework.stereotype.Component
import org.springframework.transaction.annotation.Transactional

/**
 * The class-level read-only transaction wraps the many separate count queries an operation issues,
 * so one JMX call runs them all in a single transaction.
 */
@Component
@ManagedResource(objectName = "br.ufsc.bridge.pec:bean=AcompanhamentoOperations,type=service", description = "Diagnóstico das listas temáticas de acompanhamento de condições de saúde.")
@ConditionalOnProperty("spring.boot.admin.client.url")
@Transactional(readOnly = true)
class JmxAcompanhamentoConfiguration(
    private val dao: DAO,
    private val dadoProcessamentoService: DadoProcessamentoService,
) {

    @ManagedOperation(description = "Contagem de cidadãos por temática e de registros por tabela de acompanhamento.")
    fun acompanhamentoTematicasInfo(): String {
        // Position matters: each entry is paired by index with tematicaLabels below. The first
        // column is the row count, and the rest are sums of the flag columns. A sum equals the
        // number of flagged citizens only while the flags hold 0 or 1.
        val tematicaColunas: List<NumberExpression<*>> = listOf(
            QMartCondicoesSaude.martCondicoesSaude.count(),
            QMartCondicoesSaude.martCondicoesSaude.stDiabetes.sum(),
            QMartCondicoesSaude.martCondicoesSaude.stHipertensao.sum(),
            QMartCondicoesSaude.martCondicoesSaude.stIdoso.sum(),
            QMartCondicoesSaude.martCondicoesSaude.stDesenvolvimentoInfantil.sum(),
            QMartCondicoesSaude.martCondicoesSaude.stSaudeBucal.sum(),
            QMartCondicoesSaude.martCondicoesSaude.stSaudeMulher.sum(),
            QMartCondicoesSaude.martCondicoesSaude.stGestantePuerpera.sum(),
        )
        // An aggregate select with no group by yields exactly one row, so fetchOne is enough.
        val tuple = dao.queryFactory()
            .select(*tematicaColunas.toTypedArray())
            .from(QMartCondicoesSaude.martCondicoesSaude)
            .fetchOne()
        // A null tuple becomes an empty array, so every label below falls back to "0" instead of
        // failing.
        val tematicasValores = tuple?.toArray() ?: arrayOf<Any?>()
        val tematicaLabels = listOf(
            "total (tb_mart_condicoes_saude)",
            "diabetes",
            "hipertensao",
            "idoso",
            "desenvolvimento-infantil",
            "saude-bucal",
            "saude-mulher",
            "gestante-puerpera",
        )
        // Label and value are matched by index. For example, "hipertensao" at index 2 takes the
        // stHipertensao sum. A null sum, as SQL returns for an empty table, or a missing index is
        // printed as "0".
        val tematicasTable = renderAsciiTable(
            headers = listOf("tematica", "cidadaos"),
            rows = tematicaLabels.mapIndexed { index, label ->
                listOf(label, (tematicasValores.getOrNull(index) as? Number)?.toString() ?: "0")
            },
        )

        // Each entry costs one count query, so this section runs nine queries.
        val tabelas: List<EntityPathBase<*>> = listOf(
            QMartCondicoesSaude.martCondicoesSaude,
            QMartDiabetes.martDiabetes,
            QMartHipertensao.martHipertensao,
            QMartIdoso.martIdoso,
            QMartDesenvInfantil.martDesenvInfantil,
            QMartSaudeBucal.martSaudeBucal,
            QMartSaudeMulher.martSaudeMulher,
            QMartGestantePuerpera.martGestantePuerpera,
            QMartVacina.martVacina,
        )
        // The row label is the path's metadata element, not a SQL table name.
        val tabelasTable = renderAsciiTable(
            headers = listOf("tabela", "registros"),
            rows = tabelas.map { tabela ->
                listOf(tabela.metadata.element.toString(), countFrom(tabela).toString())
            },
        )

        // The processing summary comes first, then the theme table, then the per-table counts. The
        // rendered tables are appended with append rather than appendLine.
        return buildString {
            appendLine(ultimoProcessamentoResumo())
            appendLine()
            appendLine("Cidadãos por temática:")
            append(tematicasTable)
            appendLine("Tabelas de acompanhamento:")
            append(tabelasTable)
        }
    }

    /**
     * When the service reports no completed processing, the method returns early with a fixed
     * message and skips the age calculation.
     */
    private fun ultimoProcessamentoResumo(): String {
        val conclusao = dadoProcessamentoService.dataUltimoProcessamento()
            ?: return "Último processamento concluído: nenhum registrado."
        // toHours truncates, so a run that ended 5 hours 59 minutes ago is reported as 5 hours.
        val horas = Duration.between(conclusao, Instant.now()).toHours()
        return "Último processamento concluído: ${DateUtils.formatDateTime(conclusao)} (há $horas horas)."
    }

    @ManagedOperation(description = "Backlog do acompanhamento: cidadãos vinculados sem registro, marcados para reprocessamento e registros expirados por tabela.")
    fun acompanhamentoBacklogInfo(): String {
        // Counts fact rows joined to linked citizens through FatoCidadaoPecVinculado.doCidadao
        // that have no tb_mart_condicoes_saude row pointing at their id. It counts joined fact
        // rows, not distinct citizens, and a null result is reported as 0.
        val pendentesBase = dao.queryFactory()
            .select(QFatoCidadaoPec.fatoCidadaoPec.id.count())
            .from(QOdsCidadaosVinculados.odsCidadaosVinculados)
            .join(QFatoCidadaoPec.fatoCidadaoPec).on(
                FatoCidadaoPecVinculado.doCidadao(QFatoCidadaoPec.fatoCidadaoPec, QOdsCidadaosVinculados.odsCidadaosVinculados.cidadaoId),
            )
            .where(
                JPAExpressions.selectOne()
                    .from(QMartCondicoesSaude.martCondicoesSaude)
                    .where(QMartCondicoesSaude.martCondicoesSaude.coFatCidadaoPec.eq(QFatoCidadaoPec.fatoCidadaoPec.id))
                    .notExists(),
            )
            .fetchOne() ?: 0L

        // Counts mart rows whose stLookupEtl equals FLAG_ATIVO. The output text explains what a
        // non-zero value means outside a run.
        val marcadosReprocessamento = countFrom(
            QMartCondicoesSaude.martCondicoesSaude,
            QMartCondicoesSaude.martCondicoesSaude.stLookupEtl.eq(FLAG_ATIVO),
        )

        // Each table is paired with its own dtProximaExpiracao path, so a single loop can count
        // expirations per table. Only these five tables are checked.
        val tabelasComExpiracao: List<Pair<EntityPathBase<*>, DatePath<java.util.Date>>> = listOf(
            QMartDiabetes.martDiabetes to QMartDiabetes.martDiabetes.dtProximaExpiracao,
            QMartHipertensao.martHipertensao to QMartHipertensao.martHipertensao.dtProximaExpiracao,
            QMartIdoso.martIdoso to QMartIdoso.martIdoso.dtProximaExpiracao,
            QMartDesenvInfantil.martDesenvInfantil to QMartDesenvInfantil.martDesenvInfantil.dtProximaExpiracao,
            QMartGestantePuerpera.martGestantePuerpera to QMartGestantePuerpera.martGestantePuerpera.dtProximaExpiracao,
        )
        // Today's date at local midnight as a java.sql.Date. With lt, a row expiring today is not
        // counted; one that expired yesterday is.
        val hoje: java.util.Date = Date.valueOf(LocalDate.now())
        val expiradosTable = renderAsciiTable(
            headers = listOf("tabela", "expirados"),
            rows = tabelasComExpiracao.map { (tabela, dtExpiracao) ->
                val expirados = countFrom(tabela, dtExpiracao.lt(hoje))
                listOf(tabela.metadata.element.toString(), expirados.toString())
            },
        )

        return buildString {
            appendLine("Cidadãos vinculados ainda sem registro de acompanhamento: $pendentesBase")
            appendLine("Cidadãos vinculados marcados para reprocessamento (st_lookup_etl = $FLAG_ATIVO, diferente de zero e fora de um processamento indica ETL em andamento ou interrompido): $marcadosReprocessamento")
            appendLine()
            appendLine("Registros expirados aguardando reprocessamento (dt_proxima_expiracao vencida):")
            append(expiradosTable)
        }
    }

    @ManagedOperation(description = "Consistência entre as flags de tb_mart_condicoes_saude e as tabelas de detalhe por temática. Divergências indicam ETL parcial/interrompido ou bug: 'flag sem detalhe' = cidadão marcado na condição mas sem linha na tabela específica; 'detalhe sem flag' = linha específica órfã, sem a condição marcada.")
    fun acompanhamentoConsistenciaInfo(): String {
        // Each entry links a flag column of tb_mart_condicoes_saude to its detail table and that
        // table's citizen-fact column. The rows below follow the order of this list.
        val consistencias = listOf(
            TematicaConsistencia(
                nome = "diabetes",
                flag = QMartCondicoesSaude.martCondicoesSaude.stDiabetes,
                detalhe = QMartDiabetes.martDiabetes,
                detalheCoFat = QMartDiabetes.martDiabetes.coFatCidadaoPec,
            ),
            TematicaConsistencia(
                nome = "hipertensao",
                flag = QMartCondicoesSaude.martCondicoesSaude.stHipertensao,
                detalhe = QMartHipertensao.martHipertensao,
                detalheCoFat = QMartHipertensao.martHipertensao.coFatCidadaoPec,
            ),
            TematicaConsistencia(
                nome = "idoso",
                flag = QMartCondicoesSaude.martCondicoesSaude.stIdoso,
                detalhe = QMartIdoso.martIdoso,
                detalheCoFat = QMartIdoso.martIdoso.coFatCidadaoPec,
            ),
            TematicaConsistencia(
                nome = "desenvolvimento-infantil",
                flag = QMartCondicoesSaude.martCondicoesSaude.stDesenvolvimentoInfantil,
                detalhe = QMartDesenvInfantil.martDesenvInfantil,
                detalheCoFat = QMartDesenvInfantil.martDesenvInfantil.coFatCidadaoPec,
            ),
            TematicaConsistencia(
                nome = "saude-bucal",
                flag = QMartCondicoesSaude.martCondicoesSaude.stSaudeBucal,
                detalhe = QMartSaudeBucal.martSaudeBucal,
                detalheCoFat = QMartSaudeBucal.martSaudeBucal.coFatCidadaoPec,
            ),
            TematicaConsistencia(
                nome = "saude-mulher",
                flag = QMartCondicoesSaude.martCondicoesSaude.stSaudeMulher,
                detalhe = QMartSaudeMulher.martSaudeMulher,
                detalheCoFat = QMartSaudeMulher.martSaudeMulher.coFatCidadaoPec,
            ),
            TematicaConsistencia(
                nome = "gestante-puerpera",
                flag = QMartCondicoesSaude.martCondicoesSaude.stGestantePuerpera,
                detalhe = QMartGestantePuerpera.martGestantePuerpera,
                detalheCoFat = QMartGestantePuerpera.martGestantePuerpera.coFatCidadaoPec,
            ),
        )

        // Runs four count queries per theme, 28 in total.
        return renderAsciiTable(
            headers = listOf("tematica", "cidadaos com flag=$FLAG_ATIVO", "registros na tabela detalhe", "flag orfa (sem detalhe)", "detalhe orfao (sem flag)"),
            rows = consistencias.map { tematica ->
                val flagLigada = countFrom(QMartCondicoesSaude.martCondicoesSaude, tematica.flag.eq(FLAG_ATIVO))
                // Counts every detail row, whatever its flag state.
                val detalhe = countFrom(tematica.detalhe)
                // Flag set to FLAG_ATIVO but no detail row whose coFatCidadaoPec matches.
                // countFrom ANDs the flag predicate with the not-exists subquery.
                val flagSemDetalhe = countFrom(
                    QMartCondicoesSaude.martCondicoesSaude,
                    tematica.flag.eq(FLAG_ATIVO),
                    JPAExpressions.selectOne()
                        .from(tematica.detalhe)
                        .where(tematica.detalheCoFat.eq(QMartCondicoesSaude.martCondicoesSaude.coFatCidadaoPec))
                        .notExists(),
                )
                // A detail row counts when no condition row exists with the same coFatCidadaoPec
                // and the flag on. This covers both a missing parent row and a parent whose flag
                // is off.
                val detalheSemFlag = countFrom(
                    tematica.detalhe,
                    JPAExpressions.selectOne()
                        .from(QMartCondicoesSaude.martCondicoesSaude)
                        .where(
                            QMartCondicoesSaude.martCondicoesSaude.coFatCidadaoPec.eq(tematica.detalheCoFat)
                                .and(tematica.flag.eq(FLAG_ATIVO)),
                        )
                        .notExists(),
                )
                // If each citizen has at most one detail row, then detalhe minus detalheSemFlag
                // equals flagLigada minus flagSemDetalhe. For example, 98 − 1 = 100 − 3 = 97.
                listOf(tematica.nome, flagLigada.toString(), detalhe.toString(), flagSemDetalhe.toString(), detalheSemFlag.toString())
            },
        )
    }

    @ManagedOperation(description = "Estado da tabela unificada de problemas (tb_fat_problema_condicao): total de registros, cidadãos distintos e distribuição por situação, origem e tipo de fonte.")
    fun fatoProblemaCondicaoInfo(): String {
        // These two expressions serve both as select columns and as keys for reading the tuple.
        // Reused in the grouped queries below, total becomes a per-group count.
        val total = QFatoProblemaCondicao.fatoProblemaCondicao.count()
        val cidadaosDistintos = QFatoProblemaCondicao.fatoProblemaCondicao.coFatCidadaoPec.countDistinct()
        // A single ungrouped row holding the total count and the distinct count of
        // coFatCidadaoPec.
        val totais = dao.queryFactory()
            .select(total, cidadaosDistintos)
            .from(QFatoProblemaCondicao.fatoProblemaCondicao)
            .fetchOne()

        // Groups by situation code with the largest group first. A null code shows as "-", and an
        // unmatched code shows as the raw string.
        val situacaoTable = renderAsciiTable(
            headers = listOf("situacao", "registros"),
            rows = dao.queryFactory()
                .select(QFatoProblemaCondicao.fatoProblemaCondicao.nuIdentificadorSituacao, total)
                .from(QFatoProblemaCondicao.fatoProblemaCondicao)
                .groupBy(QFatoProblemaCondicao.fatoProblemaCondicao.nuIdentificadorSituacao)
                .orderBy(total.desc())
                .fetch()
                .map { linha ->
                    listOf(
                        situacaoDescricao(linha.get(QFatoProblemaCondicao.fatoProblemaCondicao.nuIdentificadorSituacao)),
                        (linha.get(total) ?: 0L).toString(),
                    )
                },
        )

        // Same shape as the situation table, grouped by origin code and labelled through
        // origemDescricao.
        val origemTable = renderAsciiTable(
            headers = listOf("origem", "registros"),
            rows = dao.queryFactory()
                .select(QFatoProblemaCondicao.fatoProblemaCondicao.nuIdentificadorOrigem, total)
                .from(QFatoProblemaCondicao.fatoProblemaCondicao)
                .groupBy(QFatoProblemaCondicao.fatoProblemaCondicao.nuIdentificadorOrigem)
                .orderBy(total.desc())
                .fetch()
                .map { linha ->
                    listOf(
                        origemDescricao(linha.get(QFatoProblemaCondicao.fatoProblemaCondicao.nuIdentificadorOrigem)),
                        (linha.get(total) ?: 0L).toString(),
                    )
                },
        )

        // Grouped by the integer source-type code. Only codes 1 to 3 get names.
        val tipoFonteTable = renderAsciiTable(
            headers = listOf("tipo fonte", "registros"),
            rows = dao.queryFactory()
                .select(QFatoProblemaCondicao.fatoProblemaCondicao.coTipoFonte, total)
                .from(QFatoProblemaCondicao.fatoProblemaCondicao)
                .groupBy(QFatoProblemaCondicao.fatoProblemaCondicao.coTipoFonte)
                .orderBy(total.desc())
                .fetch()
                .map { linha ->
                    listOf(
                        tipoFonteDescricao(linha.get(QFatoProblemaCondicao.fatoProblemaCondicao.coTipoFonte)),
                        (linha.get(total) ?: 0L).toString(),
                    )
                },
        )

        return buildString {
            // A null tuple prints 0 for both totals.
            appendLine("Total de registros: ${totais?.get(total) ?: 0L}")
            appendLine("Cidadãos distintos: ${totais?.get(cidadaosDistintos) ?: 0L}")
            appendLine()
            appendLine("Distribuição por situação:")
            append(situacaoTable)
            appendLine("Distribuição por origem:")
            append(origemTable)
            appendLine("Distribuição por tipo de fonte:")
            append(tipoFonteTable)
        }
    }

    /**
     * The origin code is stored as text and parsed to a Long for
     * TipoOrigemDadoTransporteEnum.byID. Labels fall back in order: enum descricao, the raw text,
     * then "-".
     */
    private fun origemDescricao(nuIdentificadorOrigem: String?): String {
        val origem = nuIdentificadorOrigem?.toLongOrNull().notNull(TipoOrigemDadoTransporteEnum::byID)
        return origem?.descricao ?: nuIdentificadorOrigem ?: "-"
    }

    /**
     * Works like origemDescricao but shows the enum constant name, not a description.
     */
    private fun situacaoDescricao(nuIdentificadorSituacao: String?): String {
        val situacao = nuIdentificadorSituacao?.toLongOrNull().notNull(SituacaoProblemaEnum::byID)
        return situacao?.name ?: nuIdentificadorSituacao ?: "-"
    }

    /**
     * Values 1, 2 and 3 map to fixed labels. Any other number prints as itself, and null prints
     * "-".
     */
    private fun tipoFonteDescricao(coTipoFonte: Int?): String = when (coTipoFonte) {
        TIPO_FONTE_ATENDIMENTO_INDIVIDUAL -> "Atendimento Individual"
        TIPO_FONTE_ATENDIMENTO_ODONTOLOGICO -> "Atendimento Odontologico"
        TIPO_FONTE_ATENDIMENTO_DOMICILIAR -> "Atendimento Domiciliar"
        else -> coTipoFonte?.toString() ?: "-"
    }

    /**
     * Counts rows of table, ANDing any predicates given. With none it counts the whole table, and
     * a null result becomes 0. Correlated subqueries passed in may refer to table's path.
     */
    private fun countFrom(table: EntityPathBase<*>, vararg where: Predicate): Long = dao.queryFactory()
        .select(table.count())
        .from(table)
        .where(*where)
        .fetchOne() ?: 0L

    /**
     * Binds a theme name to its flag column and detail table so acompanhamentoConsistenciaInfo can
     * build the same four counts for each theme.
     */
    private data class TematicaConsistencia(
        val nome: String,
        val flag: NumberPath<Int>,
        val detalhe: EntityPathBase<*>,
        val detalheCoFat: NumberPath<Long>,
    )

    /**
     * FLAG_ATIVO is both the value compared in queries and the value printed in headers and
     * messages, so changing it changes both together.
     */
    companion object {
        private const val FLAG_ATIVO = 1
        private const val TIPO_FONTE_ATENDIMENTO_INDIVIDUAL = 1
        private const val TIPO_FONTE_ATENDIMENTO_ODONTOLOGICO = 2
        private const val TIPO_FONTE_ATENDIMENTO_DOMICILIAR = 3
    }
}
