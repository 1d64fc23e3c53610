/*
 * Loads applied-vaccine records from the data warehouse for the citizens given by CPF or CNS lists
 * and maps each row into RegistroAplicadoDto. One query starts from the vaccination fact, joins
 * its per-vaccine rows and their dimensions, filters by an OR over both identifier lists and keeps
 * only two form-type identifiers.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoDoseImunobiologico
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoEstrategiaVacinacao
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoImunobiologico
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTempo
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTipoFicha
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTipoOrigemDadoTransp
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoVacinacao
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoVacinacaoVacina

import com.querydsl.core.BooleanBuilder

import org.springframework.stereotype.Repository

@Repository
class RegistrosAplicadosDwByCidadaosCpfOrCnsQuery (
    private val dao: DAO
){
    /**
     * Returns every matching vaccine row as a DTO. A row matches when its CNS is in cnsList or its
     * CPF is in cpfList.
     */
    fun execute(cpfList: List<String>?, cnsList: List<String>?): MutableList<RegistroAplicadoDto> {
        val select = SelectBuilder(RegistroAplicadoDto::class)
            .apply {
                bind(QFatoCidadaoPec.fatoCidadaoPec.cidadao, RegistroAplicadoDto::cidadaoId)
                // The dimension's identifier is text, so it is turned into a Long; a value that is
                // null or not numeric becomes null, not an error.
                cbind(QDimensaoImunobiologico.dimensaoImunobiologico.identificador, RegistroAplicadoDto::imunobiologicoId)
                    .convert { it?.toLongOrNull() }
                bind(QFatoVacinacaoVacina.fatoVacinacaoVacina.idDimensaoDoseImunobiologico, RegistroAplicadoDto::doseId)
                cbind(QDimensaoEstrategiaVacinacao.dimensaoEstrategiaVacinacao.identificador, RegistroAplicadoDto::estrategiaId)
                    .convert { it?.toLongOrNull() }
            }.build()

        // The left joins keep a vaccination row that has no linked citizen fact or no strategy,
        // with null cidadaoId or estrategiaId. The inner joins drop any row that has no matching
        // immunobiological, form type, data origin, dose or application-date dimension.
        val query = dao.queryFactory().select(select)
            .from(QFatoVacinacao.fatoVacinacao)
            .leftJoin(QFatoCidadaoPec.fatoCidadaoPec)
            .on(QFatoCidadaoPec.fatoCidadaoPec.id.eq(QFatoVacinacao.fatoVacinacao.coFatCidadaoPec))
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

        // The two list conditions are ORed into this builder, so a citizen may be found by either
        // identifier.
        var orCpfCns = BooleanBuilder()

            isNotEmpty(cnsList){
                orCpfCns = orCpfCns.or(QFatoVacinacao.fatoVacinacao.cns.`in`(it))
            }

            isNotEmpty(cpfList){
                // BooleanBuilder.or changes the builder in place, so this call takes effect even
                // though its result is not assigned.
                orCpfCns.or(QFatoVacinacao.fatoVacinacao.cpf.`in`(it))
            }

        // Only rows whose form-type identifier is "14" or "9" pass; rows of any other form type
        // are excluded.
        val removePecDuplicatesFromDw =
            QDimensaoTipoFicha.dimensaoTipoFicha.identificador.eq("14").or(QDimensaoTipoFicha.dimensaoTipoFicha.identificador.eq("9"))

        // QueryDSL ANDs successive where calls, so a row must meet both the identifier condition
        // and the form-type condition.
        query.where(orCpfCns)
        query.where(removePecDuplicatesFromDw)

        // Rows come back as the database returns them, with no ordering or de-duplication applied
        // here.
        return query.fetch()
    }
}
