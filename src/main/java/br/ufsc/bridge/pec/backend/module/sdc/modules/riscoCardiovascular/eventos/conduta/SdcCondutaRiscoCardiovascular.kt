/*
 * Defines an automatic cardiovascular-risk conduct that implements CondutaSdc with defaults for
 * every optional field. The companion object holds one shared instance for risk stratification.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.eventos.conduta

import br.ufsc.bridge.pec.backend.module.risco.model.enums.TipoRiscoEnum
import br.ufsc.bridge.pec.backend.module.sdc.model.AtestadoSdcDto
import br.ufsc.bridge.pec.backend.module.sdc.model.CondutaSdc
import br.ufsc.bridge.pec.backend.module.sdc.model.ExamesSdcDto
import br.ufsc.bridge.pec.backend.module.sdc.model.PrescricaoSdcDto
import br.ufsc.bridge.pec.backend.module.sdc.model.TipoCondutaSdcEnum

class SdcCondutaRiscoCardiovascular(
    override val id: String,
    override val titulo: String,
    override val subtitulo: String? = null,
    override val diferencial: String? = null,
    override val observacao: String? = null,
    override val prescricoes: List<PrescricaoSdcDto> = listOf(),
    override val examesSdc: ExamesSdcDto? = null,
    override val atestadosSdc: List<AtestadoSdcDto> = listOf(),
    override val riscos: Set<TipoRiscoEnum> = setOf(),
    override val codigosProcedimentosAutomaticos: List<String> = listOf(
        "0301010382"
    )
) : CondutaSdc {
    /**
     * tipo is not a constructor parameter, so every instance is AUTOMATICA whatever arguments are
     * given.
     */
    override val tipo: TipoCondutaSdcEnum = TipoCondutaSdcEnum.AUTOMATICA

    companion object {
        /**
         * Built once with only id and titulo set, so every other field takes its default,
         * including the single automatic procedure code.
         */
        val CONDUTA_ESTRATIFICACAO_RISCO_CARDIOVASCULAR =
            SdcCondutaRiscoCardiovascular(
                id = "CONDUTA_SDC_ESTRATIFICACAO_RISCO_CARDIOVASCULAR",
                titulo = "Estratificação do risco cardiovascular",
            )
    }
}
