/*
 * Removes a custom template by id through a DAO reference and returns true once the removal call
 * finishes without throwing.
 */
package br.ufsc.bridge.pec.backend.module.modelopersonalizado.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.modelopersonalizado.ModeloPersonalizado
import org.springframework.stereotype.Repository

@Repository
class ModeloPersonalizadoDelete(
	private val dao: DAO
) {
	fun execute(id: Long): Boolean {
		val modeloPersonalizado = dao.getReference(ModeloPersonalizado::class.java, id)
		dao.safeRemove(modeloPersonalizado)
		return true
	}
}
