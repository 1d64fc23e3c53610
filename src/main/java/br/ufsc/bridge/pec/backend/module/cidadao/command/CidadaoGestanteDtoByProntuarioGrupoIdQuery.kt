/*
 * Reads the pre-natal outcome dates of every prontuário in the given one's group and derives both
 * flags from that one list.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.gov.bradebex.esus.model.res.prenatal.q4.QPreNatal.preNatal
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoGestanteDto
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * From the pre-natals of the record's group: pregnant while one has no outcome yet; breastfeeding
 * (the record keeps no other sign of it) while the last outcome is within the puerperium.
 */
@Repository
class CidadaoGestanteDtoByProntuarioGrupoIdQuery(private val dao: DAO) {

    fun execute(prontuarioId: Long): CidadaoGestanteDto {
        // A second alias, because prontuário is joined to itself: the given record on one side,
        // each record of its group on the other.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        val desfechos = dao.queryFactory()
            .select(preNatal.dataDesfecho)
            .from(QProntuario.prontuario)
            .innerJoin(prontuarioGrupo).on(prontuarioGrupo.prontuarioGrupo().id.eq(QProntuario.prontuario.prontuarioGrupo().id))
            .innerJoin(preNatal).on(preNatal.prontuario().id.eq(prontuarioGrupo.id))
            .where(QProntuario.prontuario.id.eq(prontuarioId))
            .fetch()
        // Start of the day 42 days back, in the server's zone: an outcome exactly 42 days ago
        // still counts, one 43 days ago does not.
        val inicioPuerperio = Date.from(LocalDate.now().minusDays(DIAS_PUERPERIO).atStartOfDay(ZoneId.systemDefault()).toInstant())
        // An open pre-natal makes gestante true and lactante false; with no pre-natal at all both
        // are false.
        return CidadaoGestanteDto(
            gestante = desfechos.any { it == null },
            lactante = desfechos.none { it == null } && desfechos.any { it != null && !it.before(inicioPuerperio) },
        )
    }

    companion object {
        private const val DIAS_PUERPERIO = 42L
    }
}
