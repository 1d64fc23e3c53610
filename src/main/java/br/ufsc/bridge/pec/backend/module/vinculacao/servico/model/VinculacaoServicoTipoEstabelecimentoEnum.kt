/*
 * Two establishment types, REFERENCIA and VINCULADOS, used by
 * UnidadesSaudeByTipoVinculacaoServicoInput.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.servico.model

enum class VinculacaoServicoTipoEstabelecimentoEnum {
    REFERENCIA,
    VINCULADOS
}
