/*
 * Builds, in one query per batch of substance ids, a DTO for each specific allergy substance from
 * the immunobiological it is inner-joined to, returned in a map keyed by substance id. Ids with no
 * linked immunobiological return no row, so they have no map entry.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.loader

import br.ufsc.bridge.pec.backend.module.alergia.model.SubstanciaEspecificaAlergiaDto
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.alergia.q4.QSubstanciaEspecificaAlergia
import br.ufsc.bridge.pec.model.enums.CategoriaSubstanciaAlergiaEnum
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologico
import org.springframework.stereotype.Component

@Component
class ImunobiologicosBySubstanciaEspecificaIdLoader(private val dao: DAO) : Loader<Long, SubstanciaEspecificaAlergiaDto> {

    override fun execute(keys: Set<Long>): Map<Long, SubstanciaEspecificaAlergiaDto> {
        // The DTO id is the substance's own id, but the code, name and abbreviation come from the
        // joined immunobiological row.
        val select = select(SubstanciaEspecificaAlergiaDto::class) {
            bind(QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia.id, SubstanciaEspecificaAlergiaDto::id)
            bind(QImunobiologico.imunobiologico.id, SubstanciaEspecificaAlergiaDto::coSubstanciaEspecifica)
            // Category is a constant rather than a column, so every DTO from this loader is marked
            // BIOLOGICO.
            bind(const_(CategoriaSubstanciaAlergiaEnum.BIOLOGICO), SubstanciaEspecificaAlergiaDto::categoria)
            bind(QImunobiologico.imunobiologico.nome, SubstanciaEspecificaAlergiaDto::nome)
            bind(QImunobiologico.imunobiologico.sigla, SubstanciaEspecificaAlergiaDto::sigla)
        }

        return dao.queryFactory().select(select)
            .from(QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia)
            .innerJoin(QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia.imunobiologico(), QImunobiologico.imunobiologico)
            .where(QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
    }
}
