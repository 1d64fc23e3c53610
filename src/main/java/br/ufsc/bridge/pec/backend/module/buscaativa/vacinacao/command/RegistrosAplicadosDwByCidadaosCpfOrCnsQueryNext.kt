/*
 * Fetches vaccine application rows from the warehouse fact tables for citizens matched by CPF or
 * CNS, producing one RegistroAplicadoDto per joined row. execute drops blank identifiers, builds a
 * projection that maps warehouse columns into the DTO, ORs the CPF and CNS filters together, and
 * runs a single query. That query joins the vaccination fact, its per-vaccine fact and several
 * dimensions. Left joins keep a row even when the citizen, immunobiological or dose dimension has
 * no match, leaving those DTO fields null.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoDoseImunobiologico
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoImunobiologico
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTempo
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTipoFicha
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoVacinacao
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoVacinacaoVacina
import com.querydsl.core.BooleanBuilder
import org.springframework.stereotype.Repository

@Repository
class RegistrosAplicadosDwByCidadaosCpfOrCnsQueryNext(
    private val dao: DAO
) {
    fun execute(cpfs: List<String>, cns: List<String>): List<RegistroAplicadoDto> {
        // Blank entries are discarded, so cpfs ["", "123"] becomes ["123"].
        val cpfsInformados = cpfs.filter { it.isNotBlank() }
        val cnsInformados = cns.filter { it.isNotBlank() }
        // With no identifiers left the BooleanBuilder would stay empty, and QueryDSL skips a null
        // predicate, so the query would be filtered only by ficha type.
        if (cpfsInformados.isEmpty() && cnsInformados.isEmpty()) return emptyList()

        val projection = SelectBuilder(RegistroAplicadoDto::class).apply {
            bind(QFatoCidadaoPec.fatoCidadaoPec.cidadaoId, RegistroAplicadoDto::cidadaoId)
            // The identifier column is text, so toLongOrNull turns "12" into 12 and a non-numeric
            // value such as "abc" into null instead of throwing.
            convert(cbind(QDimensaoImunobiologico.dimensaoImunobiologico.identificador, RegistroAplicadoDto::imunobiologicoId)) {
                it?.toLongOrNull()
            }
            convert(cbind(QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.numeroIdentificador, RegistroAplicadoDto::doseId)) {
                it?.toLongOrNull()
            }
            convert(cbind(QDimensaoTempo.dimensaoTempo.dataRegistroAsDate, RegistroAplicadoDto::dataAplicacao)) {
                DateUtils.asLocalDate(it)
            }
            // Each row stands for a single application, so the count is the constant 1.
            bind(const(1L), RegistroAplicadoDto::quantidadeAplicacoes)
        }.build()

        // The two lists are ORed, so a row matches if either its CPF or its CNS is listed; an
        // empty list adds no clause.
        val identificacao = BooleanBuilder().apply {
            if (cpfsInformados.isNotEmpty()) {
                or(QFatoVacinacao.fatoVacinacao.cpf.`in`(cpfsInformados))
            }
            if (cnsInformados.isNotEmpty()) {
                or(QFatoVacinacao.fatoVacinacao.cns.`in`(cnsInformados))
            }
        }

        // Inner joins drop any vaccination without a per-vaccine row or a matching ficha type. The
        // where arguments are ANDed: the identification must hold and the ficha identificador must
        // be "14" or "9".
        return dao.queryFactory()
            .select(projection)
            .from(QFatoVacinacao.fatoVacinacao)
            .join(QFatoVacinacaoVacina.fatoVacinacaoVacina)
                .on(QFatoVacinacaoVacina.fatoVacinacaoVacina.idFatoVacinacao.eq(QFatoVacinacao.fatoVacinacao.id))
            .join(QDimensaoTipoFicha.dimensaoTipoFicha)
                .on(QDimensaoTipoFicha.dimensaoTipoFicha.id.eq(QFatoVacinacaoVacina.fatoVacinacaoVacina.idDimensaoTipoFicha))
            .leftJoin(QFatoCidadaoPec.fatoCidadaoPec)
                .on(QFatoCidadaoPec.fatoCidadaoPec.id.eq(QFatoVacinacao.fatoVacinacao.coFatCidadaoPec))
            .leftJoin(QDimensaoImunobiologico.dimensaoImunobiologico)
                .on(QDimensaoImunobiologico.dimensaoImunobiologico.id.eq(QFatoVacinacaoVacina.fatoVacinacaoVacina.idDimensaoImunobiologico))
            .leftJoin(QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico)
                .on(QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.id.eq(QFatoVacinacaoVacina.fatoVacinacaoVacina.idDimensaoDoseImunobiologico))
            .leftJoin(QDimensaoTempo.dimensaoTempo)
                .on(QDimensaoTempo.dimensaoTempo.id.eq(QFatoVacinacaoVacina.fatoVacinacaoVacina.idDimensaoTempoVacinaAplicada))
            .where(
                identificacao,
                QDimensaoTipoFicha.dimensaoTipoFicha.identificador.`in`("14", "9")
            )
            .fetch()
    }
}
