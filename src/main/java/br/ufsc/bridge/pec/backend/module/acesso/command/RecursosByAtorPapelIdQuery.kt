/*
 * Returns the flat set of resource uris of an access, joining its profile links straight to the
 * profiles' resource rows.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapelPerfil
import br.ufsc.bridge.pec.model.perfil.q4.QPerfilRecurso
import org.springframework.stereotype.Repository

/**
 * The access table is never joined, so existence and the active flag go unchecked; an id with no
 * links gives an empty set.
 */
@Repository
class RecursosByAtorPapelIdQuery(private val dao: DAO) {

    /**
     * Every resource uri that the profiles of the access store, as stored (unfiltered).
     */
    fun execute(atorPapelId: Long): Set<String> = dao.queryFactory()
        .select(QPerfilRecurso.perfilRecurso.recurso)
        .from(QAtorPapelPerfil.atorPapelPerfil)
        .join(QPerfilRecurso.perfilRecurso).on(QPerfilRecurso.perfilRecurso.perfilId.eq(QAtorPapelPerfil.atorPapelPerfil.perfilId))
        .where(QAtorPapelPerfil.atorPapelPerfil.atorPapelId.eq(atorPapelId))
        .fetch()
        .toSet()
}
