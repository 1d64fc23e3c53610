package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapelPerfil.atorPapelPerfil as qAtorPapelPerfil
import br.ufsc.bridge.pec.model.perfil.q4.QPerfilRecurso.perfilRecurso as qPerfilRecurso

import org.springframework.stereotype.Repository

@Repository
class RecursosByAtorPapelIdQuery(private val dao: DAO) {

    /**
     * The resources (their URIs) that the profiles of the access hold.
     */
    fun execute(atorPapelId: Long): Set<String> =
        dao.queryFactory().selectDistinct(qPerfilRecurso.recurso)
            .from(qAtorPapelPerfil)
            .join(qPerfilRecurso).on(qPerfilRecurso.perfilId.eq(qAtorPapelPerfil.perfilId))
            .where(qAtorPapelPerfil.atorPapelId.eq(atorPapelId))
            .fetch()
            .toSet()
}
