/*
 * Defines which unit types may stand on each side of a service link and applies that choice to a
 * unit query. The reference side accepts polyclinics and specialty clinic centres. The linked side
 * accepts every type flagged as primary care. The helper joins the unit's type and filters its MS
 * code against the chosen list.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.servico.util

import br.ufsc.bridge.pec.backend.module.vinculacao.servico.model.VinculacaoServicoTipoEstabelecimentoEnum
import br.ufsc.bridge.pec.model.unidadesaude.TipoUnidadeSaudeEnum
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import com.querydsl.jpa.impl.JPAQuery

/**
 * Unit types that may be the reference of a service link (the specialised services).
 */
val TIPOS_UNIDADE_SAUDE_REFERENCIA_VINCULACAO_SERVICO: List<TipoUnidadeSaudeEnum> = listOf(
    TipoUnidadeSaudeEnum.POLICLINICA,
    TipoUnidadeSaudeEnum.CLINICA_CENTRO_DE_ESPECIALIDADE,
)

/**
 * Unit types that may be linked to a reference (the primary-care units).
 */
val TIPOS_UNIDADE_SAUDE_VINCULADOS_VINCULACAO_SERVICO: List<TipoUnidadeSaudeEnum> =
    TipoUnidadeSaudeEnum.values().filter { it.isAps }

object UnidadeSaudeVinculadosHelper {

    /**
     * Restricts the query to the units whose type may stand on the given side of a link.
     */
    fun joinVinculacaoByTipoEstabelecimento(
        query: JPAQuery<UnidadeSaude>,
        unidadeSaude: QUnidadeSaude,
        tipoEstabelecimento: VinculacaoServicoTipoEstabelecimentoEnum,
    ): JPAQuery<UnidadeSaude> {
        // The when covers both enum values with no else branch, so adding a side to the enum will
        // not compile until a list is chosen for it.
        val tipos = when (tipoEstabelecimento) {
            VinculacaoServicoTipoEstabelecimentoEnum.REFERENCIA -> TIPOS_UNIDADE_SAUDE_REFERENCIA_VINCULACAO_SERVICO
            VinculacaoServicoTipoEstabelecimentoEnum.VINCULADOS -> TIPOS_UNIDADE_SAUDE_VINCULADOS_VINCULACAO_SERVICO
        }
        // A named alias keeps this join apart from any join on the unit type that the caller's
        // query already has. Querydsl changes the query in place, and the same query is returned.
        val tipo = QTipoUnidadeSaude("tipoVinculacaoServico")
        return query
            .join(unidadeSaude.tipo(), tipo)
            .where(tipo.codigoMs.`in`(tipos.map { it.tipoCoMs }))
    }
}
