/*
 * Read-only service behind the prenatal follow-up. Home visits come from the visit fact table,
 * left-joined to the outcome, CBO and team dimensions. Vaccines go to VacinacaoService, with input
 * and output converted by extension functions. Exams come from ExamesPreNatalByProntuarioIdQuery;
 * their rows are grouped by procedure and narrowed to the current pregnancy. The listing and print
 * paths share isDaGestacao and toResultado, so they filter and count exams the same way. Every
 * method runs in the class-level read-only transaction.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.service

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.AcompanhamentoPreNatalVisitaDomiciliarDto
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.command.ExamesPreNatalByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model.ExamesPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model.ExamesPreNatalSelectDto
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model.ResultadoExamePreNatalDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util.TrimestreGestacional
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.service.VacinacaoService
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal.model.AcompanhamentoPreNatalVisitasDomiciliaresInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal.model.ExamesPreNatalInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model.AcompanhamentosVacinacaoInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model.VacinasPreNatalDto
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.toAcompanhamentoVacinacaoInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.toVacinasPreNatalDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoDesfechoVisita
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoEquipe
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.q4.QFatoVisitaDomiciliar.fatoVisitaDomiciliar
import java.time.LocalDate
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The prenatal follow-up of a prontuário: the vaccines and the exams of the pregnancy.
 */
@Service
@Transactional(readOnly = true)
class AcompanhamentoPreNatalService(
    private val vacinacaoService: VacinacaoService,
    private val examesPreNatalByProntuarioIdQuery: ExamesPreNatalByProntuarioIdQuery,
    private val dao: DAO,
) {

    /**
     * The citizen's home visits (by CPF or CNS) since the start of the pregnancy, the latest first.
     */
    fun getVisitasDomiciliaresPreNatal(input: AcompanhamentoPreNatalVisitasDomiciliaresInput): List<AcompanhamentoPreNatalVisitaDomiciliarDto> {
        // An unknown citizen gives an empty list rather than an error.
        val cidadao = dao.find(Cidadao::class.java, input.cidadaoId) ?: return emptyList()
        // Matches by CPF or CNS, whichever exist, OR-ed together. A citizen with neither cannot
        // match, so an empty list is returned without querying.
        val porCidadao = listOfNotNull(
            cidadao.cpf?.let { fatoVisitaDomiciliar.cpfCidadao.eq(it) },
            cidadao.cns?.let { fatoVisitaDomiciliar.cnsCidadao.eq(it) },
        ).reduceOrNull { a, b -> a.or(b) } ?: return emptyList()
        // The left joins keep visits that lack a dimension row; those fields then read null in the
        // DTO.
        val desfecho = QDimensaoDesfechoVisita.dimensaoDesfechoVisita
        val cbo = QDimensaoCbo.dimensaoCbo
        val equipe = QDimensaoEquipe.dimensaoEquipe
        // Visit days are dimension time ids, so the pregnancy start is converted to the same form
        // before goe compares them. Visits on the same day are ordered by id, descending.
        return dao.queryFactory()
            .select(fatoVisitaDomiciliar.id, fatoVisitaDomiciliar.dimensaoTempoId, desfecho.descricao, cbo.nome, equipe.nome)
            .from(fatoVisitaDomiciliar)
            .leftJoin(fatoVisitaDomiciliar.dimensaoDesfechoVisita(), desfecho)
            .leftJoin(fatoVisitaDomiciliar.dimensaoCbo(), cbo)
            .leftJoin(fatoVisitaDomiciliar.dimensaoEquipe(), equipe)
            .where(porCidadao, fatoVisitaDomiciliar.dimensaoTempoId.goe(DateUtils.parseLocalDateToIdDimTempo(input.dataInicioGestacao)))
            .orderBy(fatoVisitaDomiciliar.dimensaoTempoId.desc(), fatoVisitaDomiciliar.id.desc())
            .fetch()
            .map {
                // The visit id is asserted non-null. dataVisita is converted back from the time
                // id, and a null id stays null.
                AcompanhamentoPreNatalVisitaDomiciliarDto(
                    id = it.get(fatoVisitaDomiciliar.id)!!,
                    dataVisita = it.get(fatoVisitaDomiciliar.dimensaoTempoId)?.let(DateUtils::parseIdDimTempoToLocalDate),
                    desfecho = it.get(desfecho.descricao),
                    cbo = it.get(cbo.nome),
                    equipe = it.get(equipe.nome),
                )
            }
    }

    /**
     * Maps the prenatal input to the shared vaccination input and converts the result back; the
     * return may be null, as declared.
     */
    fun getVacinasPreNatal(input: AcompanhamentosVacinacaoInput): VacinasPreNatalDto? =
        vacinacaoService.getVacinasAcompanhamento(input.toAcompanhamentoVacinacaoInput()).toVacinasPreNatalDto()

    /**
     * The trimester's exam procedures, each with the exams requested for it since the start of the pregnancy (exams
     * requested before it don't count). `sort` "-nomeProcedimento" orders by name descending, anything else
     * ascending.
     */
    fun getExamesPreNatal(input: ExamesPreNatalInput): List<ExamesPreNatalDto> {
        // The query yields rows per procedure and matching exam, so grouping by idProcedimento
        // gathers them. The first row of each group supplies the name and code.
        val exames = examesPreNatalByProntuarioIdQuery.execute(input)
            .groupBy { it.idProcedimento }
            .map { (idProcedimento, rows) ->
                val first = rows.first()
                // A procedure with no exam in the pregnancy still appears, with empty resultados.
                // registrosNoTrimestre is the count after filtering: three rows, one of them
                // requested before the start, give two results that each carry 2.
                ExamesPreNatalDto(
                    idProcedimento = idProcedimento,
                    nomeProcedimento = first.nomeProcedimento,
                    codigoProcedimento = first.codigoProcedimento,
                    resultados = rows
                        .filter { it.idResultadoExame != null && isDaGestacao(it, input.dataInicioGestacao) }
                        .let { daGestacao -> daGestacao.map { toResultado(it, daGestacao.size) } },
                )
            }
        // Sorting happens after grouping, on the procedure name only.
        return if (input.sort == "-nomeProcedimento") exames.sortedByDescending { it.nomeProcedimento } else exames.sortedBy { it.nomeProcedimento }
    }

    /**
     * The exams of the three trimesters requested since the start of the pregnancy, for the print; none without a
     * start.
     */
    fun getResultadosExamesPreNatal(prontuarioId: Long, dataInicioGestacao: LocalDate?): List<ResultadoExamePreNatalDto> {
        // Without a start date no exam can be placed in the pregnancy, so the result is empty.
        if (dataInicioGestacao == null) return emptyList()
        // Each trimester is queried separately, so the counts are per procedure within that
        // trimester. distinctBy keeps the first copy of an exam found in more than one trimester,
        // so the earlier trimester's count wins.
        return listOf(TrimestreGestacional.PRIMEIRO_TRIMESTRE, TrimestreGestacional.SEGUNDO_TRIMESTRE, TrimestreGestacional.TERCEIRO_TRIMESTRE)
            .flatMap { trimestre ->
                examesPreNatalByProntuarioIdQuery.execute(ExamesPreNatalInput(prontuarioId, dataInicioGestacao, trimestre))
                    .filter { it.idResultadoExame != null && isDaGestacao(it, dataInicioGestacao) }
                    .groupBy { it.idProcedimento }
                    .values
                    .flatMap { rows -> rows.map { toResultado(it, rows.size) } }
            }
            .distinctBy { it.idResultadoExame }
    }

    /**
     * Uses the first present date among request, performance and result. An exam performed on the
     * start day with no request date counts. An exam with no date at all is excluded, and a date
     * equal to the start is included.
     */
    private fun isDaGestacao(exame: ExamesPreNatalSelectDto, dataInicioGestacao: LocalDate): Boolean =
        (exame.dataSolicitacao ?: exame.dataRealizacao ?: exame.dataResultado)?.let { !it.isBefore(dataInicioGestacao) } ?: false

    /**
     * Copies the row and attaches the count that the caller computed.
     */
    private fun toResultado(exame: ExamesPreNatalSelectDto, registrosNoTrimestre: Int) = ResultadoExamePreNatalDto(
        idResultadoExame = exame.idResultadoExame,
        nomeProcedimento = exame.nomeProcedimento,
        codigoProcedimento = exame.codigoProcedimento,
        dataSolicitacao = exame.dataSolicitacao,
        dataRealizacao = exame.dataRealizacao,
        dataResultado = exame.dataResultado,
        resultado = exame.resultado,
        registrosNoTrimestre = registrosNoTrimestre,
    )
}
