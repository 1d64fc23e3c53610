/*
 * Counts envio RNDS records per status for one registro type and município, limited to those whose
 * last attempt falls strictly within the past 24 hours, using a single grouped query.
 */
package br.ufsc.bridge.pec.backend.module.rnds.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.configuracao.q4.QEnvioRnds
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum
import br.ufsc.bridge.pec.model.enums.TipoRegistroRndsEnum
import java.time.Instant
import java.time.temporal.ChronoUnit
import org.springframework.stereotype.Repository

@Repository
class ResumoEnviosRndsQuery(
    private val dao: DAO
) {

    fun execute(tipoRegistro: TipoRegistroRndsEnum, municipioId: Long): Map<StatusEnvioRndsEnum, Long> {

        // Statuses with no matching rows are left out of the map rather than mapped to zero, and
        // each status appears only once because rows are grouped by it.
        val found = dao.queryFactory()
            .select(
                QEnvioRnds.envioRnds.statusEnvio,
                QEnvioRnds.envioRnds.count()
            )
            .from(QEnvioRnds.envioRnds)
            .where(QEnvioRnds.envioRnds.tipoRegistro.eq(tipoRegistro))
            .where(QEnvioRnds.envioRnds.idMunicipio.eq(municipioId))
            .where(QEnvioRnds.envioRnds.dataUltimaTentativa.after(Instant.now().minus(24, ChronoUnit.HOURS)))
            .groupBy(QEnvioRnds.envioRnds.statusEnvio)
            .fetch()
            .associateBy({ it.get(QEnvioRnds.envioRnds.statusEnvio)!! }, { it })

        return found.mapValues { it.value.get(QEnvioRnds.envioRnds.count())!!.toLong() }
    }
}
