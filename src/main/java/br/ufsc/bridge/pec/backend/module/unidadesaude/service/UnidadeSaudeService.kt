/*
 * Reads health units and their type and subtype tables. The two code maps are built in one query
 * each, so a caller can resolve many codes in memory: type id by MS code, then subtype id by the
 * pair of that type id and the subtype's code. The other methods fetch units by id, by CNES, or
 * through an attendance.
 */
package br.ufsc.bridge.pec.backend.module.unidadesaude.service

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QSubtipoUnidadeSaude.subtipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude.tipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import java.util.AbstractMap.SimpleEntry
import org.springframework.stereotype.Service

/**
 * The types and subtypes of health units by their MS codes, as the CNES import looks them up; units by CNES.
 */
@Service
class UnidadeSaudeService(
    private val dao: DAO,
) {

    /** Type id by MS code, for these codes. */
    fun getTiposUnidadeByCoMs(codigosMs: List<Long>): Map<Long, Long> =
        dao.queryFactory().select(tipoUnidadeSaude.codigoMs, tipoUnidadeSaude.id).from(tipoUnidadeSaude)
            .where(tipoUnidadeSaude.codigoMs.`in`(codigosMs))
            .fetch().associate { it.get(tipoUnidadeSaude.codigoMs)!! to it.get(tipoUnidadeSaude.id)!! }

    /** Subtype id by (type id, subtype MS code), for every subtype. */
    fun getAllSubtiposUnidade(): Map<SimpleEntry<Long, String>, Long> =
        dao.queryFactory().select(subtipoUnidadeSaude.tipoUnidadeSaude().id, subtipoUnidadeSaude.codigoMs, subtipoUnidadeSaude.id)
            .from(subtipoUnidadeSaude)
            .fetch().associate {
                // SimpleEntry compares by key and value, so a lookup with a fresh
                // SimpleEntry(typeId, code) finds the entry. The type id is not asserted non-null,
                // unlike the subtype id. A repeated pair keeps the last row, as associate does.
                SimpleEntry(it.get(subtipoUnidadeSaude.tipoUnidadeSaude().id), it.get(subtipoUnidadeSaude.codigoMs)) to it.get(subtipoUnidadeSaude.id)!!
            }

    /**
     * Unknown ids are absent. Below, getUnidadeSaudeByAtendProfUuid uses inner joins, so an
     * attendance without a lotação or unit throws EntityNotFoundException just as an unknown uuid
     * does. getUnidadesSaudeByCnes fetch-joins each unit's type in the same query. It passes null
     * as the active filter when apenasAtivas is false, and Querydsl's where ignores null.
     */
    fun getUnidadesSaudeByIds(ids: Set<Long>): List<UnidadeSaude> =
        dao.queryFactory().selectFrom(unidadeSaude).where(unidadeSaude.id.`in`(ids)).fetch()

    /** The unit of the lotação that made the attendance of this uuid. */
    fun getUnidadeSaudeByAtendProfUuid(atendimentoProfissionalUuid: String): UnidadeSaude =
        dao.queryFactory().select(unidadeSaude).from(atendimentoProfissional)
            .join(atendimentoProfissional.lotacao(), lotacao)
            .join(lotacao.unidadeSaude(), unidadeSaude)
            .where(atendimentoProfissional.uuid.eq(atendimentoProfissionalUuid))
            .fetchFirst() ?: throw EntityNotFoundException()

    /** The units of these CNES codes with their types; only the active ones when [apenasAtivas]. */
    fun getUnidadesSaudeByCnes(cnes: Set<String>, apenasAtivas: Boolean): List<UnidadeSaude> =
        dao.queryFactory().selectFrom(unidadeSaude).leftJoin(unidadeSaude.tipo(), tipoUnidadeSaude).fetchJoin()
            .where(unidadeSaude.cnes.`in`(cnes), if (apenasAtivas) unidadeSaude.ativo.isTrue else null)
            .fetch()
}
