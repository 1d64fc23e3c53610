/*
 * Creates the control row for a municipality, with retry off and zero attempts, persists it and
 * returns the new entity.
 */
package br.ufsc.bridge.pec.backend.module.rnds.consulta.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.rnds.ControleCalendarioVacinalRnds
import org.springframework.stereotype.Repository

@Repository
class ControleCalendarioVacinalRndsSave(
    private val dao: DAO,
) {
    fun execute(municipioId: Long): ControleCalendarioVacinalRnds {
        val controleCalendarioVacinalRnds = ControleCalendarioVacinalRnds()
        // The Localidade is loaded by the given id and attached as the municipality; the cycle
        // fields keep the entity's defaults.
        controleCalendarioVacinalRnds.localidade = dao.find(Localidade::class.java, municipioId)
        controleCalendarioVacinalRnds.emRetry = false
        controleCalendarioVacinalRnds.tentativas = 0
        dao.persist(controleCalendarioVacinalRnds)
        return controleCalendarioVacinalRnds
    }
}
