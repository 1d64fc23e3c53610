/*
 * Spring component that serves professional-category dimension lookups by passing the query input
 * to DimensaoCategoriaProfissionalQuery and returning its list of DTOs.
 */
package br.ufsc.bridge.pec.backend.module.report.service

import br.ufsc.bridge.pec.backend.module.report.command.DimensaoCategoriaProfissionalQuery
import br.ufsc.bridge.pec.backend.module.report.model.DimensaoCategoriaProfissionalQueryInput
import br.ufsc.bridge.pec.backend.module.report.producao.model.DimensaoCategoriaProfissionalDto
import org.springframework.stereotype.Component

@Component
class DimensaoCategoriaProfissionalService(
    val dimensaoCategoriaProfissionalQuery: DimensaoCategoriaProfissionalQuery
) {

    fun getCategoriaProfissional(
        input: DimensaoCategoriaProfissionalQueryInput
    ): List<DimensaoCategoriaProfissionalDto> {
        // No filtering or mapping happens here, so an empty list or an exception from the query
        // reaches the caller unchanged.
        return dimensaoCategoriaProfissionalQuery.execute(input)
    }
}
