/*
 * Manages a health unit's immunobiological lots: creating and editing them, removing them,
 * toggling their active state, paging them for lists and checking for duplicates. The class runs
 * each method in a transaction, and the read methods mark theirs read-only. save and
 * hasLoteCadastrado both resolve the manufacturer through getFabricante, so a saved lot and a
 * duplicate check pick the same manufacturer from the same id or name.
 */
package br.ufsc.bridge.pec.backend.module.loteimuno.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model.ImunobiologicoFabricanteQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model.LoteImunobiologicoInput
import br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model.LoteImunobiologicoQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico
import br.ufsc.bridge.pec.model.loteimuno.ImunobiologicoFabricante
import br.ufsc.bridge.pec.model.loteimuno.ImunobiologicoLote
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologicoFabricante.imunobiologicoFabricante
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologicoLote.imunobiologicoLote
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The immunobiological lots of each health unit, and their manufacturers.
 */
@Service
@Transactional
class LoteImunobiologicoService(private val dao: DAO) {

    fun save(input: LoteImunobiologicoInput, principal: UserPrincipal): ImunobiologicoLote {
        // An existing lot is loaded and keeps its unit and active state; only a new lot is set
        // active and given the unit of the principal's access.
        val lote = input.id?.let { getLoteImunoById(it) } ?: ImunobiologicoLote().apply {
            stAtivo = true
            unidadeSaude = dao.getReference(UnidadeSaude::class.java, principal.acesso.unidadeSaudeId)
        }
        // The lot text must be non-null, since !! throws NullPointerException otherwise; it is
        // stored trimmed, which matches the trimmed comparison in hasLoteCadastrado.
        lote.lote = input.lote!!.trim()
        lote.dataValidade = input.validade
        lote.imunobiologico = dao.getReference(Imunobiologico::class.java, input.idImunobiologico)
        // This is null when neither the id nor the name finds a manufacturer, which leaves the lot
        // without one.
        lote.fabricante = getFabricante(input.idFabricante, input.nomeFabricante)
        // Only a new lot is persisted; an edited lot was loaded, so its changes are written with
        // the transaction.
        if (lote.id == null) dao.persist(lote)
        return lote
    }

    fun remove(idLote: Long, principal: UserPrincipal) = dao.safeRemove(getLoteImunoById(idLote))

    fun setStatus(idLote: Long?, status: Boolean, principal: UserPrincipal) {
        // Loads the lot and sets stAtivo, which is written with the surrounding transaction.
        getLoteImunoById(idLote).stAtivo = status
    }

    /**
     * fetchOne returns null when no lot has this id.
     */
    @Transactional(readOnly = true)
    fun getUnidadeSaudeIdFromLote(idLote: Long?): Long? =
        dao.queryFactory().select(imunobiologicoLote.unidadeSaude().id).from(imunobiologicoLote)
            .where(imunobiologicoLote.id.eq(idLote)).fetchOne()

    @Transactional(readOnly = true)
    fun getLoteImunoById(idLote: Long?): ImunobiologicoLote = dao.safeFind(ImunobiologicoLote::class.java, idLote)

    /**
     * The unit's lots, active only unless [LoteImunobiologicoQueryInput.mostrarLotesInativos]; the filter matches the
     * lot, the immunobiological's name or acronym, or the manufacturer's name.
     */
    @Transactional(readOnly = true)
    fun getImunobiologicoLotePage(input: LoteImunobiologicoQueryInput, unidadeSaudeId: Long): Page<ImunobiologicoLote> {
        val imunobiologico = imunobiologicoLote.imunobiologico()
        val fabricante = imunobiologicoLote.fabricante()
        // The join to the manufacturer is an inner join, so lots without one never appear in the
        // page. Sorting is by the immunobiological's acronym, then by lot text.
        val query = dao.queryFactory().selectFrom(imunobiologicoLote)
            .join(imunobiologico).join(fabricante)
            .where(imunobiologicoLote.unidadeSaude().id.eq(unidadeSaudeId))
            .orderBy(imunobiologico.sigla.asc(), imunobiologicoLote.lote.asc())
        // The conditions below are optional: inactive lots stay out unless asked for, and a filter
        // that is blank after trimming adds nothing.
        if (!input.mostrarLotesInativos) query.where(imunobiologicoLote.stAtivo.isTrue)
        input.imunobiologicoId?.let { query.where(imunobiologico.id.eq(it)) }
        // Example: the filter " ab " becomes "ab" and matches any lot whose code, immunobiological
        // name, acronym or manufacturer name contains it, in any case.
        input.filtroImunoFabricante?.trim()?.takeIf { it.isNotEmpty() }?.let {
            query.where(
                imunobiologicoLote.lote.containsIgnoreCase(it)
                    .or(imunobiologico.nome.containsIgnoreCase(it))
                    .or(imunobiologico.sigla.containsIgnoreCase(it))
                    .or(fabricante.nome.containsIgnoreCase(it))
            )
        }
        return SpringQueryWrapper.wrap(query).fetchPage(input.pageParams)
    }

    /**
     * The manufacturers by name; [ImunobiologicoFabricanteQueryInput.showOnlyAtivos] keeps those with an RNDS code
     * (the others are legacy ones, which no new lot may use).
     */
    @Transactional(readOnly = true)
    fun getComboFabricantesPage(input: ImunobiologicoFabricanteQueryInput): Page<ImunobiologicoFabricante> {
        val query = dao.queryFactory().selectFrom(imunobiologicoFabricante).orderBy(imunobiologicoFabricante.nome.asc())
        input.query?.trim()?.takeIf { it.isNotEmpty() }?.let { query.where(imunobiologicoFabricante.nome.containsIgnoreCase(it)) }
        // Only true filters by RNDS code; false or null show every manufacturer.
        if (input.showOnlyAtivos == true) query.where(imunobiologicoFabricante.codigoRnds.isNotNull)
        return SpringQueryWrapper.wrap(query).fetchPage(input.pageParams.page)
    }

    /**
     * Whether another lot of the unit has the same immunobiological, lot and manufacturer.
     */
    @Transactional(readOnly = true)
    fun hasLoteCadastrado(input: LoteImunobiologicoInput, unidadeSaudeId: Long?): Boolean {
        // If the manufacturer is not found, no lot can have it, so there is no duplicate.
        val fabricante = getFabricante(input.idFabricante, input.nomeFabricante) ?: return false
        val query = dao.queryFactory().selectFrom(imunobiologicoLote).where(
            imunobiologicoLote.unidadeSaude().id.eq(unidadeSaudeId),
            imunobiologicoLote.imunobiologico().id.eq(input.idImunobiologico),
            imunobiologicoLote.fabricante().id.eq(fabricante.id),
            imunobiologicoLote.lote.equalsIgnoreCase(input.lote?.trim()),
        )
        // When editing, the lot's own row is excluded so it is not counted as its own duplicate.
        input.id?.let { query.where(imunobiologicoLote.id.ne(it)) }
        return query.fetchFirst() != null
    }

    /**
     * The manufacturer of [idFabricante], else the one named [nomeFabricante] (any case); null when neither is found.
     */
    @Transactional(readOnly = true)
    fun getFabricante(idFabricante: Long?, nomeFabricante: String?): ImunobiologicoFabricante? =
        idFabricante?.let { dao.queryFactory().selectFrom(imunobiologicoFabricante).where(imunobiologicoFabricante.id.eq(it)).fetchOne() }
            ?: nomeFabricante?.trim()?.takeIf { it.isNotEmpty() }?.let {
                // Reached when idFabricante is null or finds no row. The name is trimmed and a
                // blank one gives null; of several names that differ only in case, fetchFirst
                // takes one.
                dao.queryFactory().selectFrom(imunobiologicoFabricante)
                    .where(imunobiologicoFabricante.nome.equalsIgnoreCase(it)).fetchFirst()
            }
}
