/*
 * Gathers, for each master citizen id, the CPF and CNS strings of every citizen in that master's
 * group, as returned by the group service.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader

import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoGrupoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader

import org.springframework.stereotype.Component

/**
 * The CPFs and CNSs held by the groups of each master citizen, each once.
 */
@Component
class DocumentosByMasterIdLoader(
    private val cidadaoGrupoService: CidadaoGrupoService,
) : Loader<Long, List<String>> {
    /**
     * The service is called once per key, not once per batch. Null and blank documents are
     * dropped, and distinct keeps the first occurrence, so a CPF shared by two members appears
     * once.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<String>> =
        keys.associateWith { masterId ->
            cidadaoGrupoService.getTodosCidadaoGrupoByCidadaoMasterId(masterId)
                .flatMap { listOfNotNull(it.cpf, it.cns) }
                .filter { it.isNotBlank() }
                .distinct()
        }
}
