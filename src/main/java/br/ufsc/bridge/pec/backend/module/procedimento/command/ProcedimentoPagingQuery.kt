/*
 * Pages procedures using a projection and filter that ProcedimentoEvolucaoOdontoQuery also uses.
 * execute self-joins each procedure with its SIGTAP reference under a second alias and applies the
 * text, sex, age and active filter. It then adds optional type and group conditions and converts
 * each row pair into one ProcedimentoDto through ProcedimentoUtils.processItem, keeping the page's
 * metadata and total.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.command

import br.ufsc.bridge.pec.backend.module.graphql.procedimento.ProcedimentoUtils
import br.ufsc.bridge.pec.backend.module.graphql.procedimento.model.ProcedimentoQueryInput
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento

import com.querydsl.core.BooleanBuilder
import com.querydsl.core.types.dsl.BooleanExpression

import org.springframework.data.domain.Page
import org.springframework.data.domain.PageImpl
import org.springframework.stereotype.Repository

/**
 * Paged search of procedures by code or name (without accents), sex, age in months, type and group,
 * each procedure joined with its SIGTAP reference.
 */
@Repository
class ProcedimentoPagingQuery(
    private val dao: DAO,
) {
    fun execute(input: ProcedimentoQueryInput): Page<ProcedimentoDto> {
        val procedimento = QProcedimento.procedimento
        val referencia = QProcedimento("procedReferencia")
        val select = procedimentoSelect(procedimento)
        val selectReferencia = procedimentoSelect(referencia)

        val query = dao.queryFactory()
            .select(select, selectReferencia)
            .from(procedimento)
            .leftJoin(referencia).on(referencia.id.eq(procedimento.procedimentoSigtapRef().id))
            .where(filtro(procedimento, input.query, input.sexo, input.idadeEmMeses, input.somenteAtivos))
            .orderBy(procedimento.nome.asc(), procedimento.id.asc())

        // These where calls add to the query built above before it is fetched. An empty group list
        // adds no group condition rather than matching nothing.
        input.tipoProcedimento?.let { query.where(procedimento.tpProced.eq(it)) }
        if (input.gruposProcedimento.isNotEmpty()) query.where(procedimento.grupo.`in`(input.gruposProcedimento))

        val page = SpringQueryWrapper.wrap(query).fetchPage(input.pageParams)
        return PageImpl(
            page.content.map { ProcedimentoUtils.processItem(it.get(select), it.get(selectReferencia)) },
            page.pageable,
            page.totalElements,
        )
    }

    companion object {
        /**
         * Takes the alias as a parameter so the same column-to-field mapping serves both the
         * procedure and its reference.
         */
        fun procedimentoSelect(procedimento: QProcedimento) = br.ufsc.bridge.pec.data.select(ProcedimentoDto::class) {
            bind(procedimento.id, ProcedimentoDto::id)
            bind(procedimento.nome, ProcedimentoDto::descricao)
            bind(procedimento.codigoMS, ProcedimentoDto::codigo)
            bind(procedimento.tpProced, ProcedimentoDto::tipoProcedimento)
            bind(procedimento.idadeMinima, ProcedimentoDto::idadeMinima)
            bind(procedimento.idadeMaxima, ProcedimentoDto::idadeMaxima)
            bind(procedimento.idadeAplicavel, ProcedimentoDto::idadeAplicavel)
            bind(procedimento.masculino, ProcedimentoDto::isMasculino)
            bind(procedimento.feminino, ProcedimentoDto::isFeminino)
            bind(procedimento.ativo, ProcedimentoDto::ativo)
        }

        /**
         * The text matches the start of the code or any part of the name; a procedure with an age
         * range keeps out citizens outside it, and one for one sex keeps out the other.
         */
        fun filtro(procedimento: QProcedimento, texto: String?, sexo: Sexo?, idadeEmMeses: Int?, somenteAtivos: Boolean): BooleanBuilder {
            // Conditions are added with and; an empty builder puts no restriction on the query.
            val where = BooleanBuilder()
            // The code must start with the trimmed text, while the name is matched through
            // nomeFiltro with diacritics removed. Either match is enough.
            if (!texto.isNullOrBlank()) {
                where.and(
                    procedimento.codigoMS.startsWith(texto.trim())
                        .or(procedimento.nomeFiltro.likeRemoveDiacritics(texto)),
                )
            }
            if (somenteAtivos) where.and(procedimento.ativo.isTrue)
            // Only the two listed sexes restrict; null or any other Sexo value adds no sex
            // condition.
            when (sexo) {
                Sexo.MASCULINO -> where.and(procedimento.masculino.isTrue)
                Sexo.FEMININO -> where.and(procedimento.feminino.isTrue)
                else -> Unit
            }
            // Procedures not flagged as age-limited (idadeAplicavel false or null) always pass;
            // otherwise the age must lie within both bounds, inclusive. For a citizen of 30
            // months, a limited procedure with bounds 24 and 60 passes, and one whose minimum is
            // 36 is left out.
            if (idadeEmMeses != null) {
                val semRestricao: BooleanExpression = procedimento.idadeAplicavel.isFalse.or(procedimento.idadeAplicavel.isNull)
                where.and(
                    semRestricao.or(
                        procedimento.idadeMinima.loe(idadeEmMeses).and(procedimento.idadeMaxima.goe(idadeEmMeses)),
                    ),
                )
            }
            return where
        }
    }
}
