package br.ufsc.bridge.pec.backend.module.modelopersonalizado.service

import br.gov.bradebex.esus.enums.TipoModuloEnum
import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto
import br.ufsc.bridge.pec.backend.module.modelopersonalizado.model.ModeloPersonalizadoSelectDto
import br.ufsc.bridge.pec.backend.module.modelopersonalizado.command.ModeloPersonalizadoByIdQuery
import br.ufsc.bridge.pec.backend.module.modelopersonalizado.command.ModeloPersonalizadoByTipoModuloAndAtorPapelCriadorQuery
import br.ufsc.bridge.pec.backend.module.modelopersonalizado.command.ModeloPersonalizadoDelete
import br.ufsc.bridge.pec.backend.module.modelopersonalizado.command.ModeloPersonalizadoSave
import br.ufsc.bridge.pec.backend.module.modelopersonalizado.command.ModeloPersonalizadoUpdate
import br.ufsc.bridge.pec.backend.module.modelopersonalizado.model.ModeloPersonalizadoDto
import br.ufsc.bridge.pec.model.modelopersonalizado.ModeloPersonalizado

import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Passes each operation to its own command or query. The writes run in a transaction and the reads
 * do not.
 */
@Service
class ModeloPersonalizadoService(
    private val save: ModeloPersonalizadoSave,
    private val delete: ModeloPersonalizadoDelete,
    private val update: ModeloPersonalizadoUpdate,
    private val loadById: ModeloPersonalizadoByIdQuery,
    private val loadByTipo: ModeloPersonalizadoByTipoModuloAndAtorPapelCriadorQuery
) {
    @Transactional
    fun <T> salvar(nome: String, atorPapelCriadorId: Long, isPublico: Boolean, tipoModulo: TipoModuloEnum, modeloPersonalizado: T): ModeloPersonalizado {
        return save.execute(nome, atorPapelCriadorId, isPublico, tipoModulo, modeloPersonalizado)
    }

    @Transactional
    fun remover(id: Long): Boolean {
        return delete.execute(id)
    }

    /**
     * The name may be null to keep the current one, but the model content is always overwritten.
     */
    @Transactional
    fun <T> editar(id: Long, nome: String?, modeloPersonalizado: T): ModeloPersonalizado {
        return update.execute(id, nome, modeloPersonalizado)
    }

    /**
     * The lookup uses both the model id and the given actor role id.
     */
    fun loadById(id: Long, atorPapelId: Long): ModeloPersonalizadoDto? {
        return loadById.execute(id, atorPapelId);
    }

    /**
     * Only the session's id reaches the query. The list of public-creator ids defaults to null.
     */
    fun loadByTipoModulo(tipoModulo: TipoModuloEnum, acesso: AcessoSessaoDto, atorPapelCriadoresIdsModelosPublicos: List<Long>? = null): List<ModeloPersonalizadoSelectDto> {
        return loadByTipo.execute(tipoModulo, acesso.id, atorPapelCriadoresIdsModelosPublicos);
    }
}
