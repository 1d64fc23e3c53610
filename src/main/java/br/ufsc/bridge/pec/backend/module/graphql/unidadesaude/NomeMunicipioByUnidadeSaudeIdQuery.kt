/*
 * Reads one health unit's município name with a single projected query, without loading the unit.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unidadesaude

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Repository

/**
 * fetchFirst also gives null when the id matches no unit.
 */
@Repository
class NomeMunicipioByUnidadeSaudeIdQuery(private val dao: DAO) {

    /**
     * The name of the município of the health unit's address; null when the address has none.
     */
    fun execute(unidadeSaudeId: Long): String? =
        dao.queryFactory().select(QUnidadeSaude.unidadeSaude.endereco().municipio().nome)
            .from(QUnidadeSaude.unidadeSaude)
            .where(QUnidadeSaude.unidadeSaude.id.eq(unidadeSaudeId))
            .fetchFirst()
}
