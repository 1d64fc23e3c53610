/*
 * Builds and persists a new custom template, links the creator by id reference and stores the
 * caller's model object as JSON text.
 */
package br.ufsc.bridge.pec.backend.module.modelopersonalizado.command

import br.gov.bradebex.esus.enums.TipoModuloEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.modelopersonalizado.ModeloPersonalizado
import br.ufsc.bridge.pec.model.papel.AtorPapel
import com.google.gson.Gson
import org.springframework.stereotype.Repository

@Repository
class ModeloPersonalizadoSave(
	private val dao: DAO
) {
	fun <T> execute(
		nome: String, atorPapelCriadorId: Long, isPublico: Boolean,
		tipoModulo: TipoModuloEnum, modeloPersonalizado: T
	): ModeloPersonalizado {
		val novoModeloPersonalizado = ModeloPersonalizado()
		novoModeloPersonalizado.nome = nome
		novoModeloPersonalizado.atorPapelCriador = dao.getReference(AtorPapel::class.java, atorPapelCriadorId)
		novoModeloPersonalizado.isPublico = isPublico
		novoModeloPersonalizado.tipoModulo = tipoModulo
		// A fresh Gson serializes the generic value, so the JSON shape follows T's fields.
		// ModeloPersonalizadoByIdQuery later reads this text back through
		// ModeloPersonalizadoDto::modelo.
		novoModeloPersonalizado.modelo = Gson().toJson(modeloPersonalizado)
		dao.persist(novoModeloPersonalizado)
		return novoModeloPersonalizado
	}
}
