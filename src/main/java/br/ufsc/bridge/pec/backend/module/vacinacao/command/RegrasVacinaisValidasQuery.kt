/*
 * Builds one Querydsl query over the vaccination strategy rules. The query is always limited to
 * rows with no maximum transport version and sorted by id. It then adds an equality filter for
 * each id the input carries.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegrasVacinaisQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.RegraVacinalEstrategia
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegraVacinalEstrategia

import org.springframework.stereotype.Repository

/**
 * The vaccination rules in force (no last transport version), narrowed by the input's filters.
 */
@Repository
class RegrasVacinaisValidasQuery(
    private val dao: DAO,
) {
    fun execute(input: RegrasVacinaisQueryInput?): List<RegraVacinalEstrategia> {
        val regra = QRegraVacinalEstrategia.regraVacinalEstrategia
        val query = dao.queryFactory().selectFrom(regra)
            .where(regra.versaoMaximaTransport.isNull)
            .orderBy(regra.id.asc())
        // Each further where is ANDed with the earlier ones. With a null input, or with all three
        // ids null, only the in-force condition applies and every rule in force is returned in id
        // order.
        input?.imunobiologicoId?.let { query.where(regra.idImunobiologico.eq(it)) }
        input?.doseImunobiologicoId?.let { query.where(regra.idDoseImunobiologico.eq(it)) }
        input?.estrategiaVacinacaoId?.let { query.where(regra.idEstrategiaVacinacao.eq(it)) }
        return query.fetch()
    }
}
