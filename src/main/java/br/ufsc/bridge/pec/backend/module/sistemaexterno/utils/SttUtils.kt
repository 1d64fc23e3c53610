/*
 * Decides which attendance types may show STT iframes and converts TipoSolicitacaoStt values to
 * and from iframe ids and display names. getIframeId and getTipoSolicitacaoSttByIframeId are
 * inverse mappings.
 */
package br.ufsc.bridge.pec.backend.module.sistemaexterno.utils

import br.ufsc.bridge.pec.backend.app.config.properties.integracoesexternas.TipoSolicitacaoStt
import br.ufsc.bridge.pec.backend.common.cbo.isNivelSuperior
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum

val TIPO_ATENDIMENTO_PROFISSIONAL_PERMITIDOS_STT = setOf(
    TipoAtendimentoProfissionalEnum.CONSULTA,
    TipoAtendimentoProfissionalEnum.PRE_NATAL,
    TipoAtendimentoProfissionalEnum.PUERPERIO,
    TipoAtendimentoProfissionalEnum.PUERICULTURA,
)

/**
 * OBSERVACAO depends on the professional's cbo2002 passing isNivelSuperior. Any other type must be
 * in the set above, and a null type is not in it, so it gives false.
 */
fun isAtendimentoPermitidoStt(
    tipoAtendimento: TipoAtendimentoProfissionalEnum?,
    cbo2002: String?
): Boolean {
    return if (tipoAtendimento == TipoAtendimentoProfissionalEnum.OBSERVACAO) {
        isNivelSuperior(cbo2002)
    } else {
        tipoAtendimento in TIPO_ATENDIMENTO_PROFISSIONAL_PERMITIDOS_STT
    }
}


private const val STT_IFRAME_ID_PREFIX = "stt-"

/**
 * RETINOGRAFIA becomes "stt-retinografia".
 */
fun TipoSolicitacaoStt.getIframeId(): String = "$STT_IFRAME_ID_PREFIX${this.name.lowercase()}"

fun TipoSolicitacaoStt.getIframeNome(): String {
    // The when has no else, so a new enum constant stops compilation until it gets a name here.
    return when (this) {
        TipoSolicitacaoStt.RETINOGRAFIA -> "Sistema de Telemedicina e Telessaúde (STT) - Retinografia"
    }
}

/**
 * Exact, case-sensitive comparison against every entry's generated id; null or unknown input gives
 * null.
 */
fun getTipoSolicitacaoSttByIframeId(iframeId: String?): TipoSolicitacaoStt? =
    TipoSolicitacaoStt.entries.firstOrNull { it.getIframeId() == iframeId }
