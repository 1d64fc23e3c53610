/*
 * Loads a saved personalized model by id, optionally renames it, replaces its stored content with
 * a JSON serialization of the given object, and persists it.
 */
package br.ufsc.bridge.pec.backend.module.modelopersonalizado.command

import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.modelopersonalizado.ModeloPersonalizado

import com.google.gson.Gson

import org.springframework.stereotype.Repository

@Repository
class ModeloPersonalizadoUpdate(private val dao: DAO) {
    fun <T> execute(id: Long, nome: String?, modeloPersonalizado: T): ModeloPersonalizado {
        val modeloPersonalizadoJahSalvo: ModeloPersonalizado = dao.safeFind(ModeloPersonalizado::class.java, id);

        notNull(nome) { modeloPersonalizadoJahSalvo.nome = it }
        // The whole stored content is overwritten with Gson's JSON of the argument, so nothing
        // from the previous value is merged.
        modeloPersonalizadoJahSalvo.modelo = Gson().toJson(modeloPersonalizado)

        dao.persist(modeloPersonalizadoJahSalvo)

        return modeloPersonalizadoJahSalvo
    }
}
