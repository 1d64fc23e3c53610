/*
 * Models the outcome of tobacco screening as exactly three shared instances, each tied to the
 * tobacco risk group and to the origin of the tobacco risk type. Only the positive result carries
 * a risk.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.tabagismo.eventos.rastreamento

import br.ufsc.bridge.pec.backend.module.risco.model.enums.GrupoRiscoEnum
import br.ufsc.bridge.pec.backend.module.risco.model.enums.OrigemRiscoEnum
import br.ufsc.bridge.pec.backend.module.risco.model.enums.TipoRiscoEnum
import br.ufsc.bridge.pec.backend.module.sdc.model.RastreamentoSdc
import br.ufsc.bridge.pec.backend.module.sdc.model.ResultadoRastreamentoEnum

/**
 * The private constructor limits instances to the companion values, so callers reuse these objects
 * instead of building new ones.
 */
class SdcRastreamentoTabagismo private constructor(
    override val resultado: ResultadoRastreamentoEnum,
    override val riscos: Set<TipoRiscoEnum> = setOf(),
) : RastreamentoSdc {

    /**
     * Joins the constant prefix and the text of the result, so the three instances get distinct
     * ids as long as their results print differently.
     */
    override val id: String = "${RASTREAMENTO_TABAGISMO}_${resultado}"

    override val titulo: String? = null

    override val subtitulo: String? = null

    override val grupo: GrupoRiscoEnum = GrupoRiscoEnum.TABAGISMO

    /**
     * Read from the risk type, so it always matches whatever origin RISCO_TABAGISMO declares.
     */
    override val origemRisco: OrigemRiscoEnum = TipoRiscoEnum.RISCO_TABAGISMO.origem

    companion object {

        private const val RASTREAMENTO_TABAGISMO = "RASTREAMENTO_TABAGISMO"

        val RASTREAMENTO_TABAGISMO_SIM = SdcRastreamentoTabagismo(
            resultado = ResultadoRastreamentoEnum.SIM,
            riscos = setOf(
                TipoRiscoEnum.RISCO_TABAGISMO,
            ),
        )

        /**
         * The negative and no-information results keep the default empty risk set.
         */
        val RASTREAMENTO_TABAGISMO_NAO = SdcRastreamentoTabagismo(
            resultado = ResultadoRastreamentoEnum.NAO,
        )

        val RASTREAMENTO_TABAGISMO_SEM_INFORMACAO = SdcRastreamentoTabagismo(
            resultado = ResultadoRastreamentoEnum.SEM_INFORMACAO,
        )
    }
}
