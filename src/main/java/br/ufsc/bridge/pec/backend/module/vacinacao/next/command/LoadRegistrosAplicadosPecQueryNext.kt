/*
 * Builds and runs a single SQL query that lists, for one patient record, each immunobiological and
 * dose pair that has a schedule (aprazamento), an application (aplicacao), or both. The two
 * subqueries get the same prontuarioId and excluded atendimento id, and they are full-joined on
 * immunobiological and dose. Each merged row is then matched to its immunobiologico and dose
 * entities and mapped into RegistroAplicadoDto by SelectBuilder conversions. Rows are sorted by
 * filter name and then dose order, with duplicates removed.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.next.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto
import br.ufsc.bridge.pec.backend.module.vacinacao.util.isGreaterThanZero
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologico.imunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QDoseImunobiologico.doseImunobiologico

import com.querydsl.core.types.dsl.CaseBuilder
import com.querydsl.core.types.dsl.Expressions

import org.springframework.stereotype.Repository

@Repository
class LoadRegistrosAplicadosPecQueryNext(
        private val sqlQueryFactory: JPASQLQueryFactory,
        private val aprazamento: LoadAprazamentosPecSubQueryNext,
        private val aplicacao: LoadAplicacoesPecSubQueryNext,
) {

    /**
     * atendimentoProfissionalIdExcluir may be null and is passed unchanged to both subqueries.
     * When a dose was applied on day D, a schedule registered before D gives a null
     * dataAprazamento, while one registered on D or later keeps its date.
     */
    fun execute(
            prontuarioId: Long,
            atendimentoProfissionalIdExcluir: Long?,
    ): MutableList<RegistroAplicadoDto> {
        // o aprazamento só é considerado se não houver aplicação ou se foi registrado a partir da data da aplicação
        val dataAprazamento = CaseBuilder()
                .`when`(aplicacao.dataPath.isNull.or(aprazamento.dataRegistroPath.goe(aplicacao.dataPath)))
                .then(aprazamento.dataPath)
                .otherwise(Expressions.nullExpression())

        // a estratégia da aplicação tem prioridade; sem ela, usa a do aprazamento
        val estrategiaVacinacaoId = CaseBuilder()
                .`when`(aplicacao.estrategiaIdPath.isNull)
                .then(aprazamento.estrategiaIdPath)
                .otherwise(aplicacao.estrategiaIdPath)

        // The bind calls copy a column straight into a DTO property, while cbind plus convert
        // first transforms the raw value. A pair that has only a schedule carries null application
        // columns, so quantidadeAplicacoes falls back to 0L.
        val select = SelectBuilder(RegistroAplicadoDto::class).apply {
            // imunobiologico
            bind(imunobiologico.id, RegistroAplicadoDto::imunobiologicoId)
            bind(imunobiologico.sigla, RegistroAplicadoDto::imunobiologicoSigla)
            bind(imunobiologico.nome, RegistroAplicadoDto::imunobiologicoNome)
            bind(imunobiologico.nomeFiltro, RegistroAplicadoDto::imunobiologicoNomeFiltro)
            // imunobiologico/dose
            bind(doseImunobiologico.id, RegistroAplicadoDto::doseId)
            bind(doseImunobiologico.nomeApresentacaoDose, RegistroAplicadoDto::doseNomeApresentacao)
            bind(doseImunobiologico.nome, RegistroAplicadoDto::doseNome)
            bind(doseImunobiologico.ordem, RegistroAplicadoDto::doseOrdem)
            bind(doseImunobiologico.sigla, RegistroAplicadoDto::doseSigla)

            // aplicação
            convert(cbind(aplicacao.quantidadeRegistrosPath, RegistroAplicadoDto::quantidadeAplicacoes)) { it ?: 0L }
            // The raw column is turned into a boolean through isGreaterThanZero instead of being
            // read as a flag.
            convert(cbind(aplicacao.isRegistroAnteriorPath, RegistroAplicadoDto::isRegistroAnterior)) { it.isGreaterThanZero() }
            convert(cbind(aplicacao.dataPath, RegistroAplicadoDto::dataAplicacao)) { DateUtils.asLocalDate(it) }

            // aprazamento
            convert(cbind(dataAprazamento!!, RegistroAplicadoDto::dataAprazamento)) { DateUtils.asLocalDate(it) }
            // The schedule's registration moment becomes an Instant, while the application and
            // schedule dates above become LocalDate.
            convert(cbind(aprazamento.dataRegistroPath, RegistroAplicadoDto::dataRegistroAprazamento)) { DateUtils.asInstant(it) }
            // The strategy id arrives as text, so toLongOrNull maps "12" to 12L and a non-numeric
            // value such as "abc" to null rather than throwing.
            convert(cbind(estrategiaVacinacaoId!!, RegistroAplicadoDto::estrategiaId)) { it?.toLongOrNull() }
        }.build()

        // Both entity joins use OR because either side of the full join can be null. A
        // schedule-only row matches through aprazamento paths, and an application-only row matches
        // through aplicacao paths.
        return sqlQueryFactory.query()
                .select(select)
                .from(aprazamento.execute(prontuarioId, atendimentoProfissionalIdExcluir), aprazamento.path)
                .fullJoin(aplicacao.execute(prontuarioId, atendimentoProfissionalIdExcluir), aplicacao.path).on(
                        aprazamento.imunobiologicoPath.eq(aplicacao.imunobiologicoPath)
                                .and(aprazamento.dosePath.eq(aplicacao.dosePath))
                )
                .innerJoin(imunobiologico).on(
                        aprazamento.imunobiologicoPath.eq(imunobiologico.id)
                                .or(aplicacao.imunobiologicoPath.eq(imunobiologico.id))
                )
                .innerJoin(doseImunobiologico).on(
                        aprazamento.dosePath.eq(doseImunobiologico.id)
                                .or(aplicacao.dosePath.eq(doseImunobiologico.id))
                )
                .orderBy(
                        imunobiologico.nomeFiltro?.asc(),
                        doseImunobiologico.ordem.asc()
                )
                .distinct()
                .fetch()
    }
}
