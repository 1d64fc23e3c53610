/*
 * Returns the ids of health units in one municipality whose establishment type and optional
 * subtype match any of the requested categories. execute joins each unit to its type and, by a
 * left join, to its subtype, then applies an OR of one predicate per requested category. The
 * per-category predicates compare the type's and subtype's codigoMs values with the codes carried
 * by EstabelecimentoSaudeEnum entries.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unidadesaude.EstabelecimentoSaudeEnum
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum
import br.ufsc.bridge.pec.model.unidadesaude.q4.QSubtipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import com.querydsl.core.BooleanBuilder
import com.querydsl.core.types.dsl.BooleanExpression
import org.springframework.stereotype.Repository

@Repository
class TipoServicoUnidadesPorTipoEstabelecimentoQuery(
    private val dao: DAO,
) {
    fun execute(
        municipioId: Long,
        tipos: List<TipoEstabelecimentoEnum>,
    ): List<Long> {
        // Returning early matters: with no categories the builder stays empty, adds no condition,
        // and every unit of the municipality would be returned.
        if ( tipos.isEmpty() ) {
            return emptyList()
        }
        val filtroTipos = BooleanBuilder()
        // Walking the enum's entries rather than tipos means repeated values in tipos add their
        // predicate only once.
        TipoEstabelecimentoEnum.entries.filter(tipos::contains).forEach {
            filtroTipos.or( filtroPorTipoEstabelecimento(it) )
        }
        return dao.queryFactory()
            .select( QUnidadeSaude.unidadeSaude.id )
            .from( QUnidadeSaude.unidadeSaude )
            .join( QTipoUnidadeSaude.tipoUnidadeSaude ).on(
                QUnidadeSaude.unidadeSaude.tipo().id.eq( QTipoUnidadeSaude.tipoUnidadeSaude.id )
            )
            .leftJoin( QSubtipoUnidadeSaude.subtipoUnidadeSaude ).on(
                QUnidadeSaude.unidadeSaude.subtipo().id.eq( QSubtipoUnidadeSaude.subtipoUnidadeSaude.id )
            )
            .where(
                QUnidadeSaude.unidadeSaude.endereco().municipio().id.eq( municipioId )
            )
            .where( filtroTipos )
            .fetch()
    }

    private fun filtroPorTipoEstabelecimento(
        tipo: TipoEstabelecimentoEnum
    ) = when ( tipo ) {
        TipoEstabelecimentoEnum.CEO -> {
            filtroCeo()
        }
        TipoEstabelecimentoEnum.POLICLINICA -> {
            filtroPoliclinica()
        }
        TipoEstabelecimentoEnum.UPA -> {
            filtroUpa()
        }
        TipoEstabelecimentoEnum.UBS -> {
            // UBS covers every unit that is neither CEO, policlinica nor UPA
            filtroCeo().not().and( filtroPoliclinica().not() ).and( filtroUpa().not() )
        }
    }

    private fun filtroCeo() =
        comSubtipo(
            EstabelecimentoSaudeEnum.CENTRO_DE_ESPECIALIDADES_ODONTOLOGICAS_CEO_I,
            EstabelecimentoSaudeEnum.CENTRO_DE_ESPECIALIDADES_ODONTOLOGICAS_CEO_II,
            EstabelecimentoSaudeEnum.CENTRO_DE_ESPECIALIDADES_ODONTOLOGICAS_CEO_III
        )
    
    private fun filtroUpa() =
        comSubtipo(
            EstabelecimentoSaudeEnum.PRONTO_ATENDIMENTO_GERAL,
            EstabelecimentoSaudeEnum.PRONTO_ATENDIMENTO_ESPECIALIZADO,
            EstabelecimentoSaudeEnum.UPA
        )
    
    private fun filtroPoliclinica() =
        semSubtipo(EstabelecimentoSaudeEnum.POLICLINICA)
    
    /**
     * Only the first entry's tipoCoMs is used, so the entries passed together are meant to share
     * one type code. Entries whose subtipoCoMs is null are dropped from the IN list. Units with no
     * subtype fail the isNotNull check.
     */
    private fun comSubtipo(
        vararg estabelecimentos: EstabelecimentoSaudeEnum
    ): BooleanExpression =
        QTipoUnidadeSaude.tipoUnidadeSaude.codigoMs.eq( estabelecimentos.first().tipoCoMs )
            .and( QSubtipoUnidadeSaude.subtipoUnidadeSaude.codigoMs.isNotNull )
            .and( QSubtipoUnidadeSaude.subtipoUnidadeSaude.codigoMs.`in`(
                estabelecimentos.mapNotNull { it.subtipoCoMs }
            ) )
    
    /**
     * Matches units of the given type whose left-joined subtype is missing.
     */
    private fun semSubtipo(
        estabelecimento: EstabelecimentoSaudeEnum
    ): BooleanExpression =
        QTipoUnidadeSaude.tipoUnidadeSaude.codigoMs.eq( estabelecimento.tipoCoMs )
            .and( QSubtipoUnidadeSaude.subtipoUnidadeSaude.codigoMs.isNull )

}
