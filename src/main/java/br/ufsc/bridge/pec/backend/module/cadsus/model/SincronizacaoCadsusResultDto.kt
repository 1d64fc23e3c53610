/*
 * Carries one synchronization from CadsusService through the merges to the publisher, with every
 * step reading and writing the same mutable fields.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.model

import br.ufsc.bridge.pec.model.cidadao.Cidadao

/**
 * The outcome of synchronizing one local citizen with the registry: the citizen (changed in
 * memory by the merge), the registry's record, the fields that changed and, when the registry's
 * documents belong to other local citizens, those citizens.
 */
class SincronizacaoCadsusResultDto {
    var uuid: String? = null
    var usuario: Long? = null
    /**
     * Stays null until a step decides an outcome; SincronizaCidadaoCadsusTransactionalCommand
     * reads null after the merges as nothing having blocked the save.
     */
    var result: SincronizacaoCadsusResultEnum? = null
    var cidadaoLocal: Cidadao? = null
    var resultadoCadsus: br.ufsc.bridge.mpiclient.model.Cidadao? = null
    var cidadaoCadsus: CidadaoCadsus? = null
    var camposAlterados: MutableList<CampoAlteradoCadsusDto> = mutableListOf()
    /**
     * A set of data classes, so a duplicate citizen found twice with equal values is kept once.
     */
    var cidadaosDuplicados: MutableSet<CidadaoDuplicadoDto> = mutableSetOf()
    var errors: MutableList<String>? = null
    var cpfAntigo: String? = null
}
