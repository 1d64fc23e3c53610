package br.ufsc.bridge.pec.backend.module.marcadoresconsumoalimentar.service

import br.gov.bradebex.esus.model.res.consumoAlimentar.MarcadorConsumoAlimentar
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Service

/**
 * The food-consumption markers (marcadores de consumo alimentar) filled in an attendance.
 */
@Service
class MarcadoresConsumoAlimentarService(
    private val dao: DAO,
) {
    /**
     * Null when there is no such marker.
     */
    fun getMarcadorConsumoAlimentarById(id: Long): MarcadorConsumoAlimentar? = dao.find(MarcadorConsumoAlimentar::class.java, id)
}
