/*
 * Decides whether the prenatal printout shows a pre-eclampsia risk. When both pilot flags are
 * enabled, it first checks the record's active stored risks. Only if none of them is in the
 * pre-eclampsia group does it ask the SDC service for events built from the record, care date and
 * pregnancy type. With either flag off the answer is null, which is distinct from false.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.gov.bradebex.esus.enums.TipoGravidezDbEnum
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoPreNatalInput
import br.ufsc.bridge.pec.backend.module.risco.RiscoService
import br.ufsc.bridge.pec.backend.module.risco.model.enums.GrupoRiscoEnum
import br.ufsc.bridge.pec.backend.module.risco.model.enums.TipoRiscoEnum
import br.ufsc.bridge.pec.backend.module.sdc.model.ContextoAtendimentoSdcInput
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInput
import br.ufsc.bridge.pec.backend.module.sdc.model.VariaveisAtendimentoAtualSdcInput
import br.ufsc.bridge.pec.backend.module.sdc.service.SdcService
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.model.sdc.Risco
import org.springframework.stereotype.Service

@Service
class RiscoPreEclampsiaImpressaoPreNatalService(
    private val riscoService: RiscoService,
    private val sdcService: SdcService,
    private val flags: Flags) {

    fun getRiscoPreEclampsia(input: ImpressaoAcompanhamentoPreNatalInput, userPrincipal: UserPrincipal, tipoGravidez: TipoGravidezDbEnum?): Boolean? {
        return when {
            flags.isEnabled(FlagPath.PILOTO_SDC_PRE_ECLAMPSIA) && flags.isEnabled(FlagPath.PILOTO_RISCOS_SDC) -> {
                val riscosAtivos = riscoService.getRiscosByProntuarioIdAndStatus(input.prontuarioId, true)
                // The || short-circuits, so the SDC call runs only when no stored pre-eclampsia
                // risk matched.
                hasRiscoPreEclampsiaPersistido(riscosAtivos) || hasRiscoPreEclampsiaSdc(input, userPrincipal, tipoGravidez)
            }

            else -> null
        }
    }

    /**
     * A null list counts as empty. A risk whose type or type id is null, or whose id gives no
     * enum, produces a null group and does not match.
     */
    private fun hasRiscoPreEclampsiaPersistido(riscosAtivos: List<Risco>?) = (riscosAtivos ?: emptyList()).any { risco ->
        risco.tipoRisco?.id?.let { TipoRiscoEnum.getEnumById(it) }?.grupo == GrupoRiscoEnum.PRE_ECLAMPSIA
    }

    private fun hasRiscoPreEclampsiaSdc(input: ImpressaoAcompanhamentoPreNatalInput, userPrincipal: UserPrincipal, tipoGravidez: TipoGravidezDbEnum?): Boolean {
        // Risks from every returned event are flattened into one list before the group check.
        val riscosSdc = sdcService.getEventos(createSdcInput(input, tipoGravidez), AuthContext.from(userPrincipal)).flatMap { it.riscos }
        return riscosSdc.any { it.grupo == GrupoRiscoEnum.PRE_ECLAMPSIA }
    }

    /**
     * The ACS and puerperal flags are fixed to false, and the current-care variables are left at
     * their defaults. Multiple pregnancy is true only for DUPLA_GEMELAR or TRIPLA_OU_MAIS, so a
     * null tipoGravidez gives false.
     */
    private fun createSdcInput(input: ImpressaoAcompanhamentoPreNatalInput, tipoGravidez: TipoGravidezDbEnum?) =
        SdcInput(
            ContextoAtendimentoSdcInput(
                prontuarioId = input.prontuarioId,
                dataAtendimento = DateUtils.asLocalDate(input.dataAtendimento),
                isProfissionalAcs = false,
                isGravidezMultipla = tipoGravidez in setOf(TipoGravidezDbEnum.DUPLA_GEMELAR, TipoGravidezDbEnum.TRIPLA_OU_MAIS),
                isPuerpera = false),
            VariaveisAtendimentoAtualSdcInput()
        )
}
