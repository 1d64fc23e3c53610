/*
 * Creates and persists a new EnvioRnds from the caller's values inside a transaction, returning
 * the same instance given to persist.
 */
package br.ufsc.bridge.pec.backend.module.rnds.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.configuracao.EnvioRnds
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum
import br.ufsc.bridge.pec.model.enums.TipoRegistroRndsEnum
import org.springframework.stereotype.Repository
import org.springframework.transaction.annotation.Transactional

/** Saves a record to be sent to the RNDS: pending, with no attempt made yet. */
@Repository
class EnvioRndsSave(private val dao: DAO) {

    /**
     * The status is whatever the caller passes. necessitaEnvio and the attempt count are always
     * set to true and zero below, whatever that status is.
     */
    @Transactional
    fun execute(
        coUnicoAtendProf: String,
        idAtendProf: Long,
        tipoRegistro: TipoRegistroRndsEnum,
        statusEnvio: StatusEnvioRndsEnum,
        isRpm: Boolean,
        idMunicipio: Long,
        cnsProfissional: String,
        json: ByteArray,
        versao: String
    ): EnvioRnds {
        val envio = EnvioRnds()
        envio.coUnicoAtendProf = coUnicoAtendProf
        envio.idAtendProf = idAtendProf
        envio.tipoRegistro = tipoRegistro
        envio.statusEnvio = statusEnvio
        envio.isRpm = isRpm
        envio.idMunicipio = idMunicipio
        envio.cnsProfissional = cnsProfissional
        envio.jsonEnvio = json
        envio.versao = versao
        // Every new send is marked for sending, and its retry count starts at zero.
        envio.necessitaEnvio = true
        envio.numeroTentativasEnvio = 0
        dao.persist(envio)
        return envio
    }
}
