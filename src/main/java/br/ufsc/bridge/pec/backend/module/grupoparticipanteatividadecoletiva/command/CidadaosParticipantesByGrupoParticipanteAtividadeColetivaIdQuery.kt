/*
 * For a set of group ids, loads the citizens taking part in those groups as pairs of a group id
 * and a citizen. Each participant row is linked through its CidadaoGrupo entry to that entry's
 * master citizen, so the citizen returned is the master record rather than the one stored on the
 * row. distinct drops repeated pairs, for example when two participant rows of one group lead to
 * the same master.
 */
package br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.command

import br.gov.bradebex.esus.model.res.q4.QCidadaoGrupo
import br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.model.GrupoParticipanteAtividadeColetivaCidadaoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.grupoparticipanteatividadecoletiva.q4.QGrupoParticipanteAtividadeColetivaCidadao
import org.springframework.stereotype.Repository

@Repository
class CidadaosParticipantesByGrupoParticipanteAtividadeColetivaIdQuery(
    private val dao: DAO,
) {
    fun execute(grupoParticipanteIds: Set<Long>): List<GrupoParticipanteAtividadeColetivaCidadaoDto> {
        // The projection fills the DTO's group id from the participant row's group and its citizen
        // from the joined master Cidadao entity.
        val select = select(GrupoParticipanteAtividadeColetivaCidadaoDto::class) {
            bind(
                QGrupoParticipanteAtividadeColetivaCidadao.grupoParticipanteAtividadeColetivaCidadao.grupoParticipanteAtividadeColetiva().id,
                GrupoParticipanteAtividadeColetivaCidadaoDto::grupoParticipanteId
            )
            bind(QCidadao.cidadao, GrupoParticipanteAtividadeColetivaCidadaoDto::cidadao)
        }
        // The participant is resolved to its master citizen through the citizen group
        return dao.queryFactory()
            .select(select)
            .from(QGrupoParticipanteAtividadeColetivaCidadao.grupoParticipanteAtividadeColetivaCidadao)
            .join(QCidadaoGrupo.cidadaoGrupo)
            .on(
                QGrupoParticipanteAtividadeColetivaCidadao.grupoParticipanteAtividadeColetivaCidadao.cidadao().id
                    .eq(QCidadaoGrupo.cidadaoGrupo.cidadao().id)
            )
            .join(QCidadao.cidadao)
            .on(QCidadaoGrupo.cidadaoGrupo.cidadaoMaster().id.eq(QCidadao.cidadao.id))
            .where(
                QGrupoParticipanteAtividadeColetivaCidadao.grupoParticipanteAtividadeColetivaCidadao.grupoParticipanteAtividadeColetiva().id
                    .`in`(grupoParticipanteIds)
            )
            .distinct()
            .fetch()
    }
}
