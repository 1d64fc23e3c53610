/*
 * Batch-loads the measurements of many professional attendances with one MedicaoService call for
 * the whole key set.
 */
package br.ufsc.bridge.pec.backend.module.graphql.medicoes.loader

import br.gov.bradebex.esus.model.res.Medicao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.medicao.service.MedicaoService

import java.util.function.Supplier

import org.springframework.stereotype.Component

/**
 * The measurements of each professional attendance.
 */
@Component
class MedicoesByAtendProfissionalId(
    private val service: MedicaoService,
) : Loader<Long, List<Medicao>> {

    override fun execute(keys: Set<Long>): Map<Long, List<Medicao>> = service.getMedicoesByAtendimentoProfissionalIds(keys)

    /**
     * An attendance absent from the service's result gets an empty list as its value.
     */
    override fun getEmptyValue(): Supplier<List<Medicao>> = Supplier { emptyList() }
}
