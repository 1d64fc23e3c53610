/*
 * Batch-loads citizen fact records by CNS, with one FatoCidadaoPecService call for the whole key
 * set.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader

import br.ufsc.bridge.pec.backend.module.cidadao.service.FatoCidadaoPecService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.relatorio.FatoCidadaoPec
import org.springframework.stereotype.Component

/**
 * As the loader by CPF, by the CNS: a CNS with no record gets no entry, and of two records the later wins.
 */
@Component
class FatoCidadaoPecByCnsLoader(private val fatoCidadaoPecService: FatoCidadaoPecService) : Loader<String, FatoCidadaoPec> {

    /**
     * The map is keyed by each record's own cns. A key only gets a value when a returned record
     * carries that same cns string.
     */
    override fun execute(keys: Set<String>): Map<String, FatoCidadaoPec> =
        fatoCidadaoPecService.fatoCidadaoPecByCns(keys).associateBy { it.cns }
}
