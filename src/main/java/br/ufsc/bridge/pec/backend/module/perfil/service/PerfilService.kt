/*
 * Reads the access profiles through Querydsl over the shared DAO: a filtered page sortable by
 * name, single profiles by id, the resource uris each profile holds, name clashes within a
 * município, and profile ids picked by standard profile or by the agenda resource. Every profile
 * query scopes by município through localidade, and a null município means profiles with no
 * localidade at all. The class keeps no state of its own. The CBO lookup is handed whole to
 * PerfisPadraoByCodigoCboQuery.
 */
package br.ufsc.bridge.pec.backend.module.perfil.service

import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.perfil.command.PerfisPadraoByCodigoCboQuery
import br.ufsc.bridge.pec.backend.module.perfil.model.PerfilPagingQueryFiltroDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.perfil.GrupoPerfilPadrao
import br.ufsc.bridge.pec.model.perfil.Perfil
import br.ufsc.bridge.pec.model.perfil.PerfilPadrao
import br.ufsc.bridge.pec.model.perfil.q4.QPerfil
import br.ufsc.bridge.pec.model.perfil.q4.QPerfilRecurso
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

@Service
class PerfilService(
    private val dao: DAO,
    private val perfisPadraoByCodigoCboQuery: PerfisPadraoByCodigoCboQuery,
) {

    /**
     * The profiles of the município (those of no município when it is null), by name.
     */
    fun getPage(municipioId: Long?, filtro: PerfilPagingQueryFiltroDto): Page<Perfil> {
        val perfil = QPerfil.perfil
        // The município condition is always present. With municipioId 7, only profiles whose
        // localidade id is 7 match, and a null id matches only profiles with no localidade, never
        // all of them.
        val query = dao.queryFactory().selectFrom(perfil)
            .where(municipioId?.let { perfil.localidade().id.eq(it) } ?: perfil.localidade().isNull())
        // Querydsl's where adds to the conditions of the same query object, so the result needs no
        // reassignment. A null or blank text adds nothing; other text is trimmed before the
        // case-insensitive substring match.
        filtro.query?.takeIf { it.isNotBlank() }?.let { query.where(perfil.nome.containsIgnoreCase(it.trim())) }
        filtro.tipoPerfil?.let { query.where(perfil.tipoPerfil.eq(it)) }
        // The sort key given to mapSort is the property's own name, read from the path metadata,
        // so it always equals the entity field's name.
        return SpringQueryWrapper.wrap(query)
            .mapSort(perfil.nome.metadata.name, perfil.nome)
            .fetchPage(filtro.pageParams)
    }

    fun loadPerfil(id: Long): Perfil? = dao.find(Perfil::class.java, id)

    /**
     * The resource uris of each profile; a profile with none is left out.
     */
    fun getRecursos(perfilIds: Set<Long>): Map<Long, List<String>> = dao.queryFactory()
        .select(QPerfilRecurso.perfilRecurso.perfilId, QPerfilRecurso.perfilRecurso.recurso)
        .from(QPerfilRecurso.perfilRecurso)
        .where(QPerfilRecurso.perfilRecurso.perfilId.`in`(perfilIds))
        .fetch()
        .groupBy({ it.get(QPerfilRecurso.perfilRecurso.perfilId)!! }, { it.get(QPerfilRecurso.perfilRecurso.recurso)!! })

    /**
     * True when another profile of the município (not the one with id) already has this name, ignoring case.
     */
    fun existPerfilWithNome(id: Long?, nome: String?, municipioId: Long?): Boolean {
        val perfil = QPerfil.perfil
        val query = dao.queryFactory().selectFrom(perfil)
            .where(perfil.nome.equalsIgnoreCase(nome))
            .where(municipioId?.let { perfil.localidade().id.eq(it) } ?: perfil.localidade().isNull())
        // Leaving out the profile's own id lets an edit keep its current name. With a null id, as
        // when creating, every profile with that name counts.
        id?.let { query.where(perfil.id.ne(it)) }
        // fetchFirst fetches at most one row, which is enough to know whether any exists.
        return query.fetchFirst() != null
    }

    /**
     * The município's standard profile that lets the lotação edit the records of villagers (EDICAO_ALDEADO), or null.
     */
    fun getPerfilEditarAldeado(municipioId: Long): Long? = dao.queryFactory()
        .select(QPerfil.perfil.id).from(QPerfil.perfil)
        .where(QPerfil.perfil.localidade().id.eq(municipioId), QPerfil.perfil.perfilPadrao.eq(PerfilPadrao.EDICAO_ALDEADO))
        .fetchFirst()

    /**
     * The município's profiles that hold the agenda (Resources.agenda).
     */
    fun getPerfisComAgenda(municipioId: Long): List<Long> = dao.queryFactory()
        .select(QPerfilRecurso.perfilRecurso.perfilId).distinct().from(QPerfilRecurso.perfilRecurso)
        .where(
            QPerfilRecurso.perfilRecurso.recurso.eq(Resources.agenda.uri()),
            QPerfilRecurso.perfilRecurso.perfil().localidade().id.eq(municipioId),
        )
        .fetch()

    /**
     * Passes the arguments through unchanged; the lookup keyed by CBO code lives entirely in
     * PerfisPadraoByCodigoCboQuery.
     */
    fun getPerfisPadraoByCodigoCbo(codigosCbo: Set<String>, municipioId: Long, grupo: GrupoPerfilPadrao): Map<String, List<Long>> =
        perfisPadraoByCodigoCboQuery.execute(codigosCbo, municipioId, grupo)
}
