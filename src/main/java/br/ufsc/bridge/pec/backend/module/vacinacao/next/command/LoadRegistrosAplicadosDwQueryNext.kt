/*
 * Loads a person's applied vaccinations from the DW fact and dimension tables and returns one
 * summary row per vaccine, dose, strategy and prior-record flag. A person is matched by CPF, by
 * any of their CNS numbers, or by both. The CNS list is cleaned first, and with no usable
 * identifier the query is never built. Otherwise a SelectBuilder maps columns and aggregates onto
 * RegistroAplicadoDto, and a joined, filtered and grouped query fetches the rows.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.next.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoDoseImunobiologico
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoEstrategiaVacinacao
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoImunobiologico
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTempo
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTipoFicha
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTipoOrigemDadoTransp
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoVacinacao
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoVacinacaoVacina

import com.querydsl.core.BooleanBuilder

import org.springframework.stereotype.Repository

/**
 * Spring repository whose only dependency is the DAO supplying the query factory; it holds no
 * state between calls.
 */
@Repository
class LoadRegistrosAplicadosDwQueryNext(private val dao: DAO) {
    /**
     * Either argument may be null; a result comes back only when at least one of them yields an
     * identifier.
     */
    fun execute(cpf: String?, allCns: List<String>?): List<RegistroAplicadoDto>  {
        // Blank CNS values are dropped and repeats collapsed, so ["123", " ", "123"] becomes
        // ["123"] and the IN list never holds empty or duplicate values.
        val cns = allCns
            .orEmpty()
            .filter { it.isNotBlank() }
            .distinct()

        // This return also keeps the later OR filter from being empty; an empty BooleanBuilder
        // adds no condition in Querydsl and would match every record.
        if(cpf.isNullOrBlank() && cns.isEmpty())  {
            return emptyList()
        }

        val builder = SelectBuilder(RegistroAplicadoDto::class)

        // The DW stores identifiers as text; toLongOrNull turns a non-numeric or null value into a
        // null id rather than throwing.
        builder.convert(builder.cbind(QDimensaoImunobiologico.dimensaoImunobiologico.identificador, RegistroAplicadoDto::imunobiologicoId)) { it?.toLongOrNull() }
        builder.bind(QDimensaoImunobiologico.dimensaoImunobiologico.nome, RegistroAplicadoDto::imunobiologicoNome)
        builder.bind(QDimensaoImunobiologico.dimensaoImunobiologico.sigla, RegistroAplicadoDto::imunobiologicoSigla)
        builder.convert(builder.cbind(QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.numeroIdentificador, RegistroAplicadoDto::doseId)) { it?.toLongOrNull() }
        builder.bind(QFatoVacinacaoVacina.fatoVacinacaoVacina.isRegistroAnterior, RegistroAplicadoDto::isRegistroAnterior)
        builder.bind(QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.nome, RegistroAplicadoDto::doseNome)
        builder.bind(QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.sigla, RegistroAplicadoDto::doseSigla)
        builder.bind(QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.nomeApresentacao, RegistroAplicadoDto::doseNomeApresentacao)
        builder.bind(QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.ordem, RegistroAplicadoDto::doseOrdem)
        // Date of the latest application within each group, converted to LocalDate; the time
        // dimension is left out of the grouping, so several dates collapse into one.
        builder.convert(builder.cbind(QDimensaoTempo.dimensaoTempo.dataRegistroAsDate.max(), RegistroAplicadoDto::dataAplicacao)) { DateUtils.asLocalDate(it) }
        // Number of fact rows per group, e.g. two applications of the same vaccine and dose on
        // different days give quantidadeAplicacoes 2.
        builder.bind(QDimensaoImunobiologico.dimensaoImunobiologico.id.count(), RegistroAplicadoDto::quantidadeAplicacoes)
        builder.convert(builder.cbind(QDimensaoEstrategiaVacinacao.dimensaoEstrategiaVacinacao.identificador, RegistroAplicadoDto::estrategiaId)) { it?.toLongOrNull() }

        val select = builder.build()

        // Inner joins drop fact rows lacking an immunobiological, ficha type, origin, dose or
        // application date; the strategy is left-joined, so rows without one stay with a null
        // estrategiaId.
        val query = dao.queryFactory().select(select)
            .from(QFatoVacinacao.fatoVacinacao)
            .join(QFatoVacinacaoVacina.fatoVacinacaoVacina)
            .on(QFatoVacinacao.fatoVacinacao.id.eq(QFatoVacinacaoVacina.fatoVacinacaoVacina.idFatoVacinacao))
            .join(QDimensaoImunobiologico.dimensaoImunobiologico)
            .on(QFatoVacinacaoVacina.fatoVacinacaoVacina.idDimensaoImunobiologico.eq(QDimensaoImunobiologico.dimensaoImunobiologico.id))
            .join(QDimensaoTipoFicha.dimensaoTipoFicha)
            .on(QFatoVacinacaoVacina.fatoVacinacaoVacina.idDimensaoTipoFicha.eq(QDimensaoTipoFicha.dimensaoTipoFicha.id))
            .join(QDimensaoTipoOrigemDadoTransp.dimensaoTipoOrigemDadoTransp)
            .on(QFatoVacinacao.fatoVacinacao.idDimensaoTipoOrigemDadoTransp.eq(QDimensaoTipoOrigemDadoTransp.dimensaoTipoOrigemDadoTransp.id))
            .join(QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico)
            .on(QFatoVacinacaoVacina.fatoVacinacaoVacina.idDimensaoDoseImunobiologico.eq(QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.id))
            .join(QDimensaoTempo.dimensaoTempo)
            .on(QFatoVacinacaoVacina.fatoVacinacaoVacina.idDimensaoTempoVacinaAplicada.eq(QDimensaoTempo.dimensaoTempo.id))
            .leftJoin(QDimensaoEstrategiaVacinacao.dimensaoEstrategiaVacinacao)
            .on(QFatoVacinacaoVacina.fatoVacinacaoVacina.idEstrategiaVacinacao.eq(QDimensaoEstrategiaVacinacao.dimensaoEstrategiaVacinacao.id))

        // BooleanBuilder.or changes the builder in place, so the CPF condition is joined to the
        // same builder whether or not the result is reassigned.
        var orCpfCns = BooleanBuilder()
        isNotEmpty(cns) { orCpfCns = orCpfCns.or(QFatoVacinacao.fatoVacinacao.cns.`in`(it)) }
        isNotBlank(cpf) { orCpfCns.or(QFatoVacinacao.fatoVacinacao.cpf.eq(it)) }

        // Keeps only records of ficha type 14, or of type 9 whose data origin is not 1,
        // leaving out the PEC records that are duplicated in the DW.
        val removePecDuplicatesFromDw =
            QDimensaoTipoFicha.dimensaoTipoFicha.identificador.eq("14").or(
                QDimensaoTipoFicha.dimensaoTipoFicha.identificador.eq("9").and(
                    QDimensaoTipoOrigemDadoTransp.dimensaoTipoOrigemDadoTransp.identificador.ne("1")
                )
            )

        // Every non-aggregated selected column must be listed here; adding a bound column without
        // grouping it would make the SQL invalid.
        query
            .where(orCpfCns)
            .where(removePecDuplicatesFromDw)
            .groupBy(
                *arrayOf(
                    QDimensaoImunobiologico.dimensaoImunobiologico.identificador,
                    QDimensaoImunobiologico.dimensaoImunobiologico.nome,
                    QDimensaoImunobiologico.dimensaoImunobiologico.sigla,
                    QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.numeroIdentificador,
                    QFatoVacinacaoVacina.fatoVacinacaoVacina.isRegistroAnterior,
                    QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.nome,
                    QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.ordem,
                    QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.sigla,
                    QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.nomeApresentacao,
                    QDimensaoEstrategiaVacinacao.dimensaoEstrategiaVacinacao.identificador,
                )
            )

        // Groups come back in database order, since no ordering is applied.
        return query.fetch()
    }
}
