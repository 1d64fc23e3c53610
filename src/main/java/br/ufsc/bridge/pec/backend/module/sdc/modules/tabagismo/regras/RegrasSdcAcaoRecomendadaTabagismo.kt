/*
 * Supplies one rule for the smoking recommended-action event: the conditions joined by quando show
 * ACAO_RECOMENDADA_TABAGISMO. The condition fields are built once per bean. The pilot flag is read
 * on every definirRegras call, so turning it on or off changes the returned map on the next call.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.tabagismo.regras

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.module.sdc.model.EventoSdcBuilder
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.eventos.acaoRecomendada.SdcAcaoRecomendadaTabagismo
import br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.regras.CondicaoStatusFumanteDesconhecidoSdc
import br.ufsc.bridge.pec.backend.module.sdc.modules.tabagismo.constants.TIPO_ATENDIMENTOS_ACAO_RECOMENDADA_TABAGISMO
import br.ufsc.bridge.pec.backend.module.sdc.regras.RegrasSdcSpec
import br.ufsc.bridge.pec.backend.module.sdc.regras.expressions.e
import br.ufsc.bridge.pec.backend.module.sdc.regras.expressions.estaEm
import br.ufsc.bridge.pec.backend.module.sdc.regras.expressions.igualA
import br.ufsc.bridge.pec.backend.module.sdc.regras.expressions.maiorOuIgual
import br.ufsc.bridge.pec.backend.module.sdc.regras.expressions.menorOuIgual
import br.ufsc.bridge.pec.backend.module.sdc.regras.expressions.mostrar
import br.ufsc.bridge.pec.backend.module.sdc.regras.expressions.naoNulo
import br.ufsc.bridge.pec.backend.module.sdc.regras.expressions.quando
import br.ufsc.bridge.pec.backend.module.sdc.regras.model.CondicaoSdc
import br.ufsc.bridge.pec.backend.module.sdc.utils.toBuilder
import br.ufsc.bridge.pec.backend.util.isTrue
import org.springframework.stereotype.Component

@Component
class RegrasSdcAcaoRecomendadaTabagismo(private val flags: Flags) : RegrasSdcSpec {

    /**
     * Both parts must hold: tipoAtendimento must be in
     * TIPO_ATENDIMENTOS_ACAO_RECOMENDADA_TABAGISMO and isRegistroTardio must be false. A listed
     * tipoAtendimento on a registro tardio still fails.
     */
    private val atendimentoPermiteAcaoRecomendada: CondicaoSdc = (SdcInputModel::tipoAtendimento estaEm TIPO_ATENDIMENTOS_ACAO_RECOMENDADA_TABAGISMO) e (SdcInputModel::isRegistroTardio igualA false)
    private val profissionalPodeResponderAcaoRecomendada: CondicaoSdc = SdcInputModel::podeAtualizarCadastroIndividual igualA true
    private val cidadaoPossuiFci: CondicaoSdc = SdcInputModel::fci.naoNulo()
    /**
     * Bounds are maiorOuIgual 12 and menorOuIgual 130, so 12 and 130 pass while 11 and 131 do not.
     */
    private val idadeNaFaixaAcaoRecomendadaTabagismo: CondicaoSdc = (SdcInputModel::cidadaoIdadeEmAnos maiorOuIgual 12) e (SdcInputModel::cidadaoIdadeEmAnos menorOuIgual 130)

    /**
     * One instance, reused by every call to regrasAcaoRecomendada.
     */
    private val statusTabagismoDesconhecido = CondicaoStatusFumanteDesconhecidoSdc()

    override fun definirRegras(): Map<List<CondicaoSdc>, List<EventoSdcBuilder>> {
        // With the flag off, the spread array is empty and so is the map.
        return mapOf(*regrasAcaoRecomendada().toTypedArray())
    }

    /**
     * When isTrue yields null, the elvis falls back to emptyList(), so callers never receive null.
     */
    private fun regrasAcaoRecomendada(): List<Pair<List<CondicaoSdc>, List<EventoSdcBuilder>>> = isTrue(flags.isEnabled(FlagPath.PILOTO_SDC_ACAO_RECOMENDADA_TABAGISMO)) {

        // All five conditions form one key, so the event shows only when each holds, including the
        // unknown smoking status.
        listOf(
            quando(
                atendimentoPermiteAcaoRecomendada e
                        profissionalPodeResponderAcaoRecomendada e
                        cidadaoPossuiFci e
                        idadeNaFaixaAcaoRecomendadaTabagismo e
                        statusTabagismoDesconhecido
            ) mostrar SdcAcaoRecomendadaTabagismo.ACAO_RECOMENDADA_TABAGISMO.toBuilder()
        )

    } ?: emptyList()
}
