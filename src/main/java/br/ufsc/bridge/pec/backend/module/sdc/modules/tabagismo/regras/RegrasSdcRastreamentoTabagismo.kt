/*
 * Supplies three smoking screening rules. They share one base condition and differ only in the
 * SituacaoFumanteSdc value checked, and each shows its own RASTREAMENTO_TABAGISMO event. Spring
 * creates the bean unless bridge.sdc.alertas_tabagismo resolves to false. Even then, the rules
 * exist only while both pilot flags are on, and the flags are read on every definirRegras call.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.tabagismo.regras

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.module.sdc.model.EventoSdcBuilder
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.regras.SituacaoFumanteSdc
import br.ufsc.bridge.pec.backend.module.sdc.modules.tabagismo.eventos.rastreamento.SdcRastreamentoTabagismo
import br.ufsc.bridge.pec.backend.module.sdc.regras.RegrasSdcSpec
import br.ufsc.bridge.pec.backend.module.sdc.regras.expressions.e
import br.ufsc.bridge.pec.backend.module.sdc.regras.expressions.maiorOuIgual
import br.ufsc.bridge.pec.backend.module.sdc.regras.expressions.menorOuIgual
import br.ufsc.bridge.pec.backend.module.sdc.regras.expressions.mostrar
import br.ufsc.bridge.pec.backend.module.sdc.regras.expressions.naoNulo
import br.ufsc.bridge.pec.backend.module.sdc.regras.expressions.quando
import br.ufsc.bridge.pec.backend.module.sdc.regras.model.CondicaoSdc
import br.ufsc.bridge.pec.backend.module.sdc.utils.toBuilder
import br.ufsc.bridge.pec.backend.util.isTrue
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression
import org.springframework.stereotype.Component

@Component
@ConditionalOnExpression(value = "\${bridge.sdc.alertas_tabagismo:true}")
class RegrasSdcRastreamentoTabagismo(private val flags: Flags) : RegrasSdcSpec {

    private val atendimentoInformado: CondicaoSdc = SdcInputModel::tipoAtendimento.naoNulo()
    private val idadeNaFaixaRastreamentoTabagismo: CondicaoSdc = (SdcInputModel::cidadaoIdadeEmAnos maiorOuIgual 12) e (SdcInputModel::cidadaoIdadeEmAnos menorOuIgual 130)

    /**
     * Unlike the recommended-action rules, this base needs neither fci nor the cadastro
     * permission. It needs only a non-null tipoAtendimento and ages from 12 to 130.
     */
    private val permiteRastreamentoTabagismo: CondicaoSdc = atendimentoInformado e idadeNaFaixaRastreamentoTabagismo

    override fun definirRegras(): Map<List<CondicaoSdc>, List<EventoSdcBuilder>> {
        // If two pairs had equal keys, mapOf would keep only the last. The three keys must stay
        // distinct for all rules to remain.
        return mapOf(*regrasRastreamento().toTypedArray())
    }

    /**
     * Both flags must be enabled; if either is off, the elvis returns an empty list.
     */
    private fun regrasRastreamento(): List<Pair<List<CondicaoSdc>, List<EventoSdcBuilder>>> = isTrue(
        flags.isEnabled(FlagPath.PILOTO_SDC_ACAO_RECOMENDADA_TABAGISMO) && flags.isEnabled(FlagPath.PILOTO_RASTREAMENTO)
    ) {

        // FUMANTE maps to SIM, NAO_FUMANTE to NAO and INDETERMINADO to SEM_INFORMACAO.
        listOf(
            quando(permiteRastreamentoTabagismo e CondicaoSituacaoFumanteSdc(SituacaoFumanteSdc.FUMANTE)) mostrar SdcRastreamentoTabagismo.RASTREAMENTO_TABAGISMO_SIM.toBuilder(),
            quando(permiteRastreamentoTabagismo e CondicaoSituacaoFumanteSdc(SituacaoFumanteSdc.NAO_FUMANTE)) mostrar SdcRastreamentoTabagismo.RASTREAMENTO_TABAGISMO_NAO.toBuilder(),
            quando(permiteRastreamentoTabagismo e CondicaoSituacaoFumanteSdc(SituacaoFumanteSdc.INDETERMINADO)) mostrar SdcRastreamentoTabagismo.RASTREAMENTO_TABAGISMO_SEM_INFORMACAO.toBuilder()
        )

    } ?: emptyList()
}
