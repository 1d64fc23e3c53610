/*
 * Reads the resource uris granted to an access in one query. It joins the access, its profile
 * links, the profiles and their resource rows, then groups the rows in memory; with no profiles or
 * resources the map is empty.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapelPerfil
import br.ufsc.bridge.pec.model.perfil.q4.QPerfil
import br.ufsc.bridge.pec.model.perfil.q4.QPerfilRecurso
import org.springframework.stereotype.Repository

@Repository
class RecursosByAcessoQuery(private val dao: DAO) {

    /**
     * The resource uris that the profiles of the access store, grouped by the type of each profile (the access's own
     * type for a profile that names none).
     */
    fun execute(acessoId: Long): Map<TipoAtorPapel, List<String>> {
        val atorPapel = QAtorPapel.atorPapel
        val atorPapelPerfil = QAtorPapelPerfil.atorPapelPerfil
        val perfil = QPerfil.perfil
        val perfilRecurso = QPerfilRecurso.perfilRecurso
        return dao.queryFactory()
            .select(perfil.tipoPerfil, atorPapel.tipo, perfilRecurso.recurso)
            .from(atorPapelPerfil)
            .join(atorPapel).on(atorPapel.id.eq(atorPapelPerfil.atorPapelId))
            .join(perfil).on(perfil.id.eq(atorPapelPerfil.perfilId))
            .join(perfilRecurso).on(perfilRecurso.perfilId.eq(perfil.id))
            .where(atorPapel.id.eq(acessoId))
            .fetch()
            .groupBy({ it.get(perfil.tipoPerfil) ?: it.get(atorPapel.tipo)!! }, { it.get(perfilRecurso.recurso)!! })
            .mapValues { it.value.distinct() }
    }
}
