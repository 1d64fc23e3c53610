/*
 * Checks a numeric unit-type code against two fixed lists of allowed health unit types, one for
 * reference units and one for linked units. It also holds the error messages for an invalid
 * municipality or establishment type.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.servico.validator

import br.ufsc.bridge.pec.backend.module.vinculacao.servico.util.TIPOS_UNIDADE_SAUDE_REFERENCIA_VINCULACAO_SERVICO
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.util.TIPOS_UNIDADE_SAUDE_VINCULADOS_VINCULACAO_SERVICO

const val MSG_ERRO_IBGE_ESTABELECIMENTO_INVALIDO = "Município do estabelecimento inválido"

const val MSG_ERRO_TIPO_ESTABELECIMENTO_INVALIDO = "Tipo estabelecimento inválido"

class VinculacaoServicoValidationUtils {

    companion object {

        /**
         * Matching is by equality on tipoCoMs, so this always returns the negation of
         * isTipoUnidadeSaudeReferenciaAllowed for the same code.
         */
        fun isTipoUnidadeSaudeReferenciaNotAllowed(tipoCoMs: Long): Boolean {
            return TIPOS_UNIDADE_SAUDE_REFERENCIA_VINCULACAO_SERVICO.none { it.tipoCoMs == tipoCoMs }
        }

        fun isTipoUnidadeSaudeVinculadoNotAllowed(tipoCoMs: Long): Boolean {
            return TIPOS_UNIDADE_SAUDE_VINCULADOS_VINCULACAO_SERVICO.none { it.tipoCoMs == tipoCoMs }
        }

        fun isTipoUnidadeSaudeReferenciaAllowed(tipoCoMs: Long): Boolean {
            return TIPOS_UNIDADE_SAUDE_REFERENCIA_VINCULACAO_SERVICO.any { it.tipoCoMs == tipoCoMs }
        }

    }

}
