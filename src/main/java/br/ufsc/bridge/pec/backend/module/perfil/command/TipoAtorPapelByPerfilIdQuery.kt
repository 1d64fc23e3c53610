/*
 * Reads one column, the profile's type, from the profile table by id instead of loading the
 * profile entity.
 */
package br.ufsc.bridge.pec.backend.module.perfil.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import br.ufsc.bridge.pec.model.perfil.q4.QPerfil
import org.springframework.stereotype.Repository

@Repository
class TipoAtorPapelByPerfilIdQuery(private val dao: DAO) {

    /**
     * The type of access that the profile is for; null when there is no such profile.
     */
    fun execute(perfilId: Long): TipoAtorPapel? = dao.queryFactory()
        .select(QPerfil.perfil.tipoPerfil)
        .from(QPerfil.perfil)
        .where(QPerfil.perfil.id.eq(perfilId))
        .fetchOne()
}
