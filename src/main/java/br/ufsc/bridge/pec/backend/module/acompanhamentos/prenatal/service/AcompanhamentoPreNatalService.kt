package br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.service

import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.command.ExamesPreNatalByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model.ExamesPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model.ExamesPreNatalSelectDto
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model.ResultadoExamePreNatalDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util.TrimestreGestacional
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.service.VacinacaoService
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal.model.ExamesPreNatalInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model.AcompanhamentosVacinacaoInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model.VacinasPreNatalDto
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.toAcompanhamentoVacinacaoInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.toVacinasPreNatalDto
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
) {

    fun getVacinasPreNatal(input: AcompanhamentosVacinacaoInput): VacinasPreNatalDto? =
        vacinacaoService.getVacinasAcompanhamento(input.toAcompanhamentoVacinacaoInput()).toVacinasPreNatalDto()

    /**
     * The trimester's exam procedures, each with the exams requested for it since the start of the pregnancy (exams
     * requested before it don't count). `sort` "-nomeProcedimento" orders by name descending, anything else
     * ascending.
     */
    fun getExamesPreNatal(input: ExamesPreNatalInput): List<ExamesPreNatalDto> {
        val exames = examesPreNatalByProntuarioIdQuery.execute(input)
            .groupBy { it.idProcedimento }
            .map { (idProcedimento, rows) ->
                val first = rows.first()
                ExamesPreNatalDto(
                    idProcedimento = idProcedimento,
                    nomeProcedimento = first.nomeProcedimento,
                    codigoProcedimento = first.codigoProcedimento,
                    resultados = rows
                        .filter { it.idResultadoExame != null && isDaGestacao(it, input.dataInicioGestacao) }
                        .map { toResultado(it, rows.size) },
                )
            }
        return if (input.sort == "-nomeProcedimento") exames.sortedByDescending { it.nomeProcedimento } else exames.sortedBy { it.nomeProcedimento }
    }

    /**
     * The exams of the three trimesters requested since the start of the pregnancy, for the print; none without a
     * start.
     */
    fun getResultadosExamesPreNatal(prontuarioId: Long, dataInicioGestacao: LocalDate?): List<ResultadoExamePreNatalDto> {
        if (dataInicioGestacao == null) return emptyList()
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

    private fun isDaGestacao(exame: ExamesPreNatalSelectDto, dataInicioGestacao: LocalDate): Boolean =
        (exame.dataSolicitacao ?: exame.dataRealizacao ?: exame.dataResultado)?.let { !it.isBefore(dataInicioGestacao) } ?: false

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
