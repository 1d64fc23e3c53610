package br.ufsc.bridge.pec.backend.module.endereco.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.endereco.Localidade
import org.springframework.stereotype.Repository

/**
 * Obter o Localidade a partir de seu ID
 */
@Repository
internal class MunicipioByIdQuery (
	private val dao: DAO
) {

	/**
	 * Loads a Localidade by its id through dao.safeFind, which decides what happens when the id
	 * does not exist.
	 */
	fun execute(id: Long): Localidade {
		return dao.safeFind(Localidade::class.java, id)
	}
}
