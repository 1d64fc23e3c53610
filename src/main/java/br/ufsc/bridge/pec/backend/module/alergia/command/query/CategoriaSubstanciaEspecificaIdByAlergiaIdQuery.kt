/*
 * Reads both candidate category ids for one allergy in a single row and picks the first non-null.
 */
package br.ufsc.bridge.pec.backend.module.alergia.command.query

import br.gov.bradebex.esus.model.res.q4.QAlergia.alergia
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.alergia.q4.QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia
import org.springframework.stereotype.Repository

@Repository
class CategoriaSubstanciaEspecificaIdByAlergiaIdQuery(private val dao: DAO) {

    /**
     * The category of the allergy's specific substance, or the category recorded with a legacy (free text)
     * substance.
     */
    fun execute(alergiaId: Long): Long {
        // The left join keeps allergies with no specific substance, whose first column is then
        // null.
        val tupla = dao.queryFactory()
            .select(substanciaEspecificaAlergia.categoria().id, alergia.categoriaSubstanciaEspecificaLegado().id)
            .from(alergia)
            .leftJoin(alergia.substanciaEspecifica(), substanciaEspecificaAlergia)
            .where(alergia.id.eq(alergiaId))
            .fetchFirst()
        // Throws EntityNotFoundException both when no allergy has the id and when neither category
        // is set.
        return tupla?.get(substanciaEspecificaAlergia.categoria().id)
            ?: tupla?.get(alergia.categoriaSubstanciaEspecificaLegado().id)
            ?: throw EntityNotFoundException("Categoria da alergia $alergiaId não encontrada.")
    }
}
