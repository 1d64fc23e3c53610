/*
 * Picks, for each citizen, the single latest requested exam among the given procedure codes,
 * judged by the date that the ordering selects. All matching rows are fetched in one query,
 * grouped in memory by citizen, and reduced with a max over that date.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.SaudeMulherOrdenacaoExameEnum
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadoExameConsolidadoDto
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * For each citizen, the last of the given exams (SIGTAP codes) in his records, by the date the ordering names.
 */
@Repository
class UltimoExameRequisitadoByExamesAndCidadaoIdQuery(private val dao: DAO) {

    /**
     * Citizens with no matching exam are absent from the map. With nullsFirst, an exam missing the
     * chosen date loses to any dated one and is kept only when none of that citizen's exams has
     * it. For example, exams on days 3 and 10 plus one with no date give the day-10 exam. The !!
     * holds because groupBy never yields an empty list.
     */
    fun execute(
        idsCidadao: Set<Long>,
        exames: Set<String>,
        ordenacaoExame: SaudeMulherOrdenacaoExameEnum,
    ): Map<Long, ResultadoExameConsolidadoDto> {
        // An empty set of citizens or of codes returns an empty map without querying.
        if (idsCidadao.isEmpty() || exames.isEmpty()) return emptyMap()
        val exame = QExameRequisitado.exameRequisitado
        val cidadaoId = exame.prontuario().cidadao().id
        // Every matching requested exam is loaded and the choice is made after the fetch, so a
        // citizen with many such exams brings that many rows.
        return dao.queryFactory()
            .select(cidadaoId, exame.procedimento().codigoMS, exame.dataSolicitacao, exame.dataRealizacao, exame.dataResultado)
            .from(exame)
            .where(cidadaoId.`in`(idsCidadao), exame.procedimento().codigoMS.`in`(exames))
            .fetch()
            .map {
                // cidadaoId is asserted non-null because it is also the key that the rows are
                // grouped on.
                ResultadoExameConsolidadoDto(
                    cidadaoId = it.get(cidadaoId)!!,
                    codigoProcedimento = it.get(exame.procedimento().codigoMS),
                    dataSolicitacao = it.get(exame.dataSolicitacao)?.let(DateUtils::asLocalDate),
                    dataRealizacao = it.get(exame.dataRealizacao)?.let(DateUtils::asLocalDate),
                    dataResultado = it.get(exame.dataResultado)?.let(DateUtils::asLocalDate),
                )
            }
            .groupBy { it.cidadaoId }
            .mapValues { (_, lista) -> lista.maxWithOrNull(compareBy(nullsFirst()) { data(it, ordenacaoExame) })!! }
    }

    /**
     * Chooses which of the three dates ranks an exam for the given ordering.
     */
    private fun data(exame: ResultadoExameConsolidadoDto, ordenacao: SaudeMulherOrdenacaoExameEnum) =
        when (ordenacao) {
            SaudeMulherOrdenacaoExameEnum.DATA_SOLICITACAO -> exame.dataSolicitacao
            // DATA_AVALIACAO ranks by the result date, the same as DATA_RESULTADO.
            SaudeMulherOrdenacaoExameEnum.DATA_RESULTADO, SaudeMulherOrdenacaoExameEnum.DATA_AVALIACAO -> exame.dataResultado
            SaudeMulherOrdenacaoExameEnum.DATA_REALIZACAO -> exame.dataRealizacao
        }
}
