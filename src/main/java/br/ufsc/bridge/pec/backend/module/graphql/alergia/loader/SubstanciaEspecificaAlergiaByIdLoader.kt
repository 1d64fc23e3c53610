/*
 * A batch loader that fetches specific allergy substances by id in one IN query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.alergia.SubstanciaEspecificaAlergia
import br.ufsc.bridge.pec.model.alergia.q4.QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia
import org.springframework.stereotype.Component

/**
 * Specific substances by id, with the immunobiological and the CBARA substance that SubstanciaEspecificaAlergiaResolver
 * reads their names from.
 */
@Component
class SubstanciaEspecificaAlergiaByIdLoader(private val dao: DAO) : Loader<Long, SubstanciaEspecificaAlergia> {
    /**
     * Left joins keep substances that have neither an immunobiological nor a CBARA substance; they
     * come back with those fields null. fetchJoin loads both associations in the same query. Ids
     * with no row are absent from the map.
     */
    override fun execute(keys: Set<Long>): Map<Long, SubstanciaEspecificaAlergia> =
        dao.queryFactory().selectFrom(substanciaEspecificaAlergia)
            .leftJoin(substanciaEspecificaAlergia.imunobiologico()).fetchJoin()
            .leftJoin(substanciaEspecificaAlergia.substanciaCbara()).fetchJoin()
            .where(substanciaEspecificaAlergia.id.`in`(keys)).fetch().associateBy { it.id }
}
