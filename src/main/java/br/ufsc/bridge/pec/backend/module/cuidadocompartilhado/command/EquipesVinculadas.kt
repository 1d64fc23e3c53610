/*
 * Resolves the partner team ids of a team from VinculacaoEquipes, in the one direction the caller
 * chooses.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoEquipes.vinculacaoEquipes

/**
 * The teams linked to a team: an eMulti team ([isEmulti]) is the main side of its links (the team that lists the others
 * in the CNES file), so its partners are the linked teams; any other team is the linked side, so its partners are the
 * main (eMulti) teams.
 */
internal object EquipesVinculadas {

    /**
     * eMulti team 5 linked to teams 8 and 9 gets [8, 9], while team 8 gets [5]. The ids are not
     * made distinct, and an unlinked team gets an empty list.
     */
    fun ids(dao: DAO, equipeId: Long, isEmulti: Boolean): List<Long> =
        if (isEmulti) {
            dao.queryFactory().select(vinculacaoEquipes.equipeVinculada().id).from(vinculacaoEquipes)
                .where(vinculacaoEquipes.equipePrincipal().id.eq(equipeId)).fetch()
        } else {
            dao.queryFactory().select(vinculacaoEquipes.equipePrincipal().id).from(vinculacaoEquipes)
                .where(vinculacaoEquipes.equipeVinculada().id.eq(equipeId)).fetch()
        }
}
