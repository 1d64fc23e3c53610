/*
 * Loads vaccination records from the warehouse fact and dimension tables for one person, matched
 * by a CNS list or a CPF, and returns one RegistroAplicadoDto per distinct vaccine, dose,
 * prior-record flag and strategy. A SelectBuilder ties each selected column to a DTO property, and
 * converters adapt string identifiers and dates on the way out. The query is then built on the
 * vaccination fact with its joins, filters and grouping, and fetched in one call.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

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

@Repository
class LoadRegistrosAplicadosDwQuery(private val dao: DAO) {

    /**
     * The result has no set order, because the query adds no orderBy.
     */
    fun execute(cpf: String?, allCns: List<String>?): List<RegistroAplicadoDto> {
        val builder = SelectBuilder(RegistroAplicadoDto::class)
        // The identifier is stored as text, so toLongOrNull turns it into a Long, and any value
        // that is not a whole number becomes null rather than throwing.
        builder.convert(
            builder.cbind(
                QDimensaoImunobiologico.dimensaoImunobiologico.identificador,
                RegistroAplicadoDto::imunobiologicoId
            )
        ) {
            it?.toLongOrNull()
        }
        builder.bind(
            QDimensaoImunobiologico.dimensaoImunobiologico.nome,
            RegistroAplicadoDto::imunobiologicoNome
        )
        builder.bind(
            QDimensaoImunobiologico.dimensaoImunobiologico.sigla,
            RegistroAplicadoDto::imunobiologicoSigla
        )
        builder.bind(
            QFatoVacinacaoVacina.fatoVacinacaoVacina.idDimensaoDoseImunobiologico,
            RegistroAplicadoDto::doseId
        )
        builder.bind(
            QFatoVacinacaoVacina.fatoVacinacaoVacina.isRegistroAnterior,
            RegistroAplicadoDto::isRegistroAnterior
        )
        builder.bind(
            QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.nome,
            RegistroAplicadoDto::doseNome
        )
        builder.bind(
            QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.sigla,
            RegistroAplicadoDto::doseSigla
        )
        builder.bind(
            QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.nomeApresentacao,
            RegistroAplicadoDto::doseNomeApresentacao
        )
        builder.bind(
            QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.ordem,
            RegistroAplicadoDto::doseOrdem
        )

        // Takes the latest registration date in each group, converted to LocalDate. For example,
        // doses of the same vaccine given on 2 March and 9 May give a single row dated 9 May.
        builder.convert(
            builder.cbind(
                QDimensaoTempo.dimensaoTempo.dataRegistroAsDate.max(),
                RegistroAplicadoDto::dataAplicacao
            )
        ) {
            DateUtils.asLocalDate(it)
        }

        // This counts the joined rows in each group, so those two applications give
        // quantidadeAplicacoes 2.
        builder.bind(
            QDimensaoImunobiologico.dimensaoImunobiologico.id.count(),
            RegistroAplicadoDto::quantidadeAplicacoes
        )
        // The strategy comes from a left join and can be null, and toLongOrNull on a null-safe
        // call keeps it null.
        builder.convert(
            builder.cbind(
                QDimensaoEstrategiaVacinacao.dimensaoEstrategiaVacinacao.identificador,
                RegistroAplicadoDto::estrategiaId
            )
        ) {
            it?.toLongOrNull()
        }
        // The builder must have all its bindings before build, because the select projection is
        // fixed at this point.
        val select = builder.build()
        val query = dao
            .queryFactory()
            .select(select)
            .from(QFatoVacinacao.fatoVacinacao)

        // These are inner joins, so a vaccine row with no matching dimension row for any of them
        // is dropped from the result.
        query.join(QFatoVacinacaoVacina.fatoVacinacaoVacina)
            .on(QFatoVacinacao.fatoVacinacao.id.eq(QFatoVacinacaoVacina.fatoVacinacaoVacina.idFatoVacinacao))

        query.join(QDimensaoImunobiologico.dimensaoImunobiologico)
            .on(QFatoVacinacaoVacina.fatoVacinacaoVacina.idDimensaoImunobiologico.eq(QDimensaoImunobiologico.dimensaoImunobiologico.id))

        query.join(QDimensaoTipoFicha.dimensaoTipoFicha)
            .on(QFatoVacinacaoVacina.fatoVacinacaoVacina.idDimensaoTipoFicha.eq(QDimensaoTipoFicha.dimensaoTipoFicha.id))

        query.join(QDimensaoTipoOrigemDadoTransp.dimensaoTipoOrigemDadoTransp)
            .on(QFatoVacinacao.fatoVacinacao.idDimensaoTipoOrigemDadoTransp.eq(QDimensaoTipoOrigemDadoTransp.dimensaoTipoOrigemDadoTransp.id))

        query.join(QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico)
            .on(QFatoVacinacaoVacina.fatoVacinacaoVacina.idDimensaoDoseImunobiologico.eq(QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.id))

        query.join(QDimensaoTempo.dimensaoTempo)
            .on(QFatoVacinacaoVacina.fatoVacinacaoVacina.idDimensaoTempoVacinaAplicada.eq(QDimensaoTempo.dimensaoTempo.id))

        // This is a left join, so records without a vaccination strategy are kept and get a null
        // estrategiaId.
        query.leftJoin(QDimensaoEstrategiaVacinacao.dimensaoEstrategiaVacinacao)
            .on(QFatoVacinacaoVacina.fatoVacinacaoVacina.idEstrategiaVacinacao.eq(QDimensaoEstrategiaVacinacao.dimensaoEstrategiaVacinacao.id))

        // Both identity conditions are OR-ed into this builder, so a record matches on either its
        // CNS or its CPF.
        var orCpfAndOrEqCns = BooleanBuilder()

        allCns.isNotEmpty {
            orCpfAndOrEqCns = orCpfAndOrEqCns.or(QFatoVacinacao.fatoVacinacao.cns.`in`(it))
        }

        // The result of or is not reassigned here, which relies on BooleanBuilder.or changing the
        // builder itself.
        cpf.isNotBlank {
            orCpfAndOrEqCns.or(QFatoVacinacao.fatoVacinacao.cpf.eq(it))
        }

        // Keeps only rows whose ficha type identifier is "14", or whose ficha type is "9" with a
        // data-origin identifier other than "1".
        val removePecDuplicatesFromDw = QDimensaoTipoFicha.dimensaoTipoFicha.identificador.eq("14")
            .or(
                QDimensaoTipoFicha.dimensaoTipoFicha.identificador.eq("9")
                    .and(QDimensaoTipoOrigemDadoTransp.dimensaoTipoOrigemDadoTransp.identificador.ne("1"))
            )

        // Separate where calls are AND-ed, so both the identity filter and the ficha/origin filter
        // apply.
        query.where(orCpfAndOrEqCns)
        query.where(removePecDuplicatesFromDw)
        // Every non-aggregated selected column must appear here, or SQL rejects the max and count
        // columns. Adding a bound column therefore means adding it to this list too.
        query.groupBy(
            QDimensaoImunobiologico.dimensaoImunobiologico.identificador,
            QDimensaoImunobiologico.dimensaoImunobiologico.nome,
            QDimensaoImunobiologico.dimensaoImunobiologico.sigla,
            QFatoVacinacaoVacina.fatoVacinacaoVacina.idDimensaoDoseImunobiologico,
            QFatoVacinacaoVacina.fatoVacinacaoVacina.isRegistroAnterior,
            QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.nome,
            QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.ordem,
            QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.sigla,
            QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.nomeApresentacao,
            QDimensaoEstrategiaVacinacao.dimensaoEstrategiaVacinacao.identificador
        )
        // The rows are mapped into DTOs through the bindings and converters set up above.
        return query.fetch()
    }
}
