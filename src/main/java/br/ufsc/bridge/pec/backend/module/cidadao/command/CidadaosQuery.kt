/*
 * Searches citizens for paged lists, id lists and combo boxes, all through one private predicate
 * builder. where turns a CidadaosQueryInput into conditions and always requires ativoParaExibicao.
 * getPage wraps the query in a Spring page with name and birth-date sorting. getIdList returns
 * only ids. The combo methods add name order, offset and limit, and getComboAdItems first narrows
 * to citizens in home care.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.cidadao.util.selectCidadaoBasico
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoBasicoDto
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaosQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.gov.bradebex.esus.model.atencaodomiciliar.q4.QAtencaoDomiciliarCidadao.atencaoDomiciliarCidadao
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import br.ufsc.bridge.pec.model.querydsl.StringQueryExtensions
import com.querydsl.core.BooleanBuilder
import com.querydsl.jpa.JPAExpressions
import com.querydsl.jpa.impl.JPAQuery
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

/**
 * The citizen lists and combos. Only citizens shown in lists (ativoParaExibicao) are found; a text query matches the
 * name (any part, without accents) or, when it is digits only, the start of the CPF or CNS.
 */
@Repository
class CidadaosQuery(private val dao: DAO) {

    /**
     * The sort keys nome and dataNascimento are mapped to the accent-free name column and the
     * birth date before the page is fetched.
     */
    fun getPage(filter: CidadaosQueryInput): Page<Cidadao> {
        val query = dao.queryFactory().selectFrom(cidadao).where(where(filter, false))
        return SpringQueryWrapper.wrap(query)
            .mapSort("nome", cidadao.nomeFiltro)
            .mapSort("dataNascimento", cidadao.dataNascimento)
            .fetchPage(filter.pageParams)
    }

    /**
     * Uses the same predicate without paging or ordering, so every matching id is returned.
     */
    fun getIdList(filter: CidadaosQueryInput): List<Long> =
        dao.queryFactory().select(cidadao.id).from(cidadao).where(where(filter, false)).fetch()

    /**
     * At most a page of citizens, by name. porPropriedade (the setting buscaCidadaoPorPropriedades) matches a digits query
     * as a whole CPF (11 digits) or CNS (15 digits), and a name from its start.
     */
    fun getComboItems(filter: CidadaosQueryInput, porPropriedade: Boolean?): List<CidadaoBasicoDto> =
        combo(dao.queryFactory().select(selectCidadaoBasico()).from(cidadao), filter, porPropriedade == true)

    /**
     * As getComboItems, among the citizens in home care (atenção domiciliar) of the given team.
     */
    fun getComboAdItems(filter: CidadaosQueryInput, equipeAcessoId: Long?): List<CidadaoBasicoDto> {
        // This is a correlated subquery: a citizen passes when any of its prontuários has a
        // home-care record.
        val emAtencaoDomiciliar = JPAExpressions.selectOne().from(prontuario)
            .join(atencaoDomiciliarCidadao).on(atencaoDomiciliarCidadao.prontuario().id.eq(prontuario.id))
            .where(prontuario.cidadaoId.eq(cidadao.id))
        // Without a team id the subquery is not narrowed, so home care by any team counts.
        equipeAcessoId?.let { emAtencaoDomiciliar.where(atencaoDomiciliarCidadao.equipe().id.eq(it)) }
        val query = dao.queryFactory().select(selectCidadaoBasico()).from(cidadao).where(emAtencaoDomiciliar.exists())
        return combo(query, filter, false)
    }

    /**
     * Paging here uses only offset and pageSize, and no total count is fetched.
     */
    private fun combo(query: JPAQuery<CidadaoBasicoDto>, filter: CidadaosQueryInput, porPropriedade: Boolean) =
        query.where(where(filter, porPropriedade))
            .orderBy(cidadao.nomeFiltro.asc())
            .offset(filter.pageParams.offset)
            .limit(filter.pageParams.pageSize.toLong())
            .fetch()

    private fun where(filter: CidadaosQueryInput, porPropriedade: Boolean): BooleanBuilder {
        val where = BooleanBuilder(cidadao.ativoParaExibicao.isTrue)
        // Missing or blank text adds no name or document condition. Dots, hyphens, slashes and
        // spaces are stripped only for the digit test and the document match.
        filter.query?.trim()?.takeIf { it.isNotEmpty() }?.let { text ->
            val digits = text.replace(Regex("[.\\-/ ]"), "")
            where.and(
                when {
                    // With porPropriedade, an 11-digit value is compared as a whole CPF and any
                    // other length as a whole CNS. For example, 123.456.789-01 strips to 11 digits
                    // and is matched on cpf.
                    digits.all { it.isDigit() } && porPropriedade ->
                        if (digits.length == 11) cidadao.cpf.eq(digits) else cidadao.cns.eq(digits)
                    // Otherwise a digit string is a prefix of either document, so 123 finds every
                    // CPF or CNS that starts with 123.
                    digits.all { it.isDigit() } -> cidadao.cpf.startsWith(digits).or(cidadao.cns.startsWith(digits))
                    // Name matching uses the trimmed original text, separators included.
                    porPropriedade -> cidadao.nomeFiltro.likeStartsWithRemoveDiacritics(text)
                    else -> cidadao.nomeFiltro.likeRemoveDiacritics(text)
                }
            )
        }
        filter.dataNascimento?.let { where.and(cidadao.dataNascimento.eq(DateUtils.asDate(it))) }
        filter.nomeMae?.takeIf { it.isNotBlank() }?.let { where.and(StringQueryExtensions.filterBy(cidadao.nomeMae, it)) }
        // The municipality is reached through endereco, so once municipioId is given, citizens
        // without an address cannot match.
        filter.municipioId?.let { where.and(cidadao.endereco().municipio().id.eq(it)) }
        // ativo is ANDed on top of ativoParaExibicao, so ativo = false finds only inactive
        // citizens that are still listed.
        filter.ativo?.let { where.and(cidadao.ativo.eq(it)) }
        // obito false also accepts a null faleceu, which a plain not-true comparison would drop
        // under SQL null logic.
        filter.obito?.let { where.and(if (it) cidadao.faleceu.isTrue else cidadao.faleceu.isTrue.not().or(cidadao.faleceu.isNull)) }
        filter.idCidadaoList?.let { where.and(cidadao.id.`in`(it)) }
        // Both id lists are ANDed, so when both are given, only ids present in both pass.
        filter.includedIds?.let { where.and(cidadao.id.`in`(it)) }
        return where
    }
}
