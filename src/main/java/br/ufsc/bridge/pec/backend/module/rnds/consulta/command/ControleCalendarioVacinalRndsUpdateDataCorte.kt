/*
 * Sets the cycle cut-off date on an existing control and persists it, leaving every other field as
 * it was.
 */
package br.ufsc.bridge.pec.backend.module.rnds.consulta.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.rnds.ControleCalendarioVacinalRnds
import java.time.LocalDate
import org.springframework.stereotype.Repository

@Repository
class ControleCalendarioVacinalRndsUpdateDataCorte(
    private val dao: DAO,
) {
    fun execute(
        controle: ControleCalendarioVacinalRnds,
        dataCorteCiclo: LocalDate,
    ) {
        controle.dataCorteCiclo = dataCorteCiclo
        dao.persist(controle)
    }
}
