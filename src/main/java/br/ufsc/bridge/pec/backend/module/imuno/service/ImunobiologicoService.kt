/*
 * Returns a page of imunobiológicos for a query input by handing the input unchanged to
 * LoadImunobiologicoQuery, inside a read-only transaction.
 */
package br.ufsc.bridge.pec.backend.module.imuno.service

import br.ufsc.bridge.pec.backend.module.graphql.imuno.ImunobiologicoQueryInput
import br.ufsc.bridge.pec.backend.module.imuno.command.LoadImunobiologicoQuery
import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
@Transactional(readOnly = true)
class ImunobiologicoService(private val loadImunobiologicoQuery: LoadImunobiologicoQuery) {

    /**
     * LoadImunobiologicoQuery alone decides what the page holds; this method adds nothing to it.
     */
    fun getImunobiologico(input: ImunobiologicoQueryInput): Page<Imunobiologico> = loadImunobiologicoQuery.execute(input)
}
